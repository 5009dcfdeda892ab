package com.selvaria.holopix.post;

import com.apollographql.apollo.api.Response;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloQueryCallback;
import com.selvaria.holopix.model.Post;

/**
 * Runs the post detail query, parses it into a Post and forwards each outcome to Callbacks, as
 * profile/ProfileFragmentQuery does for a user. With a null callback, results are dropped.
 */
public class PostDetailQueryCallback extends ApolloQueryCallback<Post, PostDetailQuery.Data> {

    public interface Callbacks {
        void onPostLoaded(Post post);
        void onPostLoadFailed(Exception error);
        void onNetworkFailure(Exception error);
    }

    private final Callbacks mCallback;

    PostDetailQueryCallback(Callbacks callback) {
        mCallback = callback;
    }

    @Override
    public String tag() {
        return PostDetailQuery.OPERATION_NAME.name();
    }

    @Override
    protected Post parse(Response<PostDetailQuery.Data> response) {
        return ApolloParser.getPostModelFromPostDetailQuery(response.getData());
    }

    @Override
    protected void onModelLoaded(Post model) {
        if (mCallback != null) {
            mCallback.onPostLoaded(model);
        }
    }

    @Override
    protected void onLoadFailed(Exception error) {
        if (mCallback != null) {
            mCallback.onPostLoadFailed(error);
        }
    }

    @Override
    protected void onNetworkFailure(Exception error) {
        if (mCallback != null) {
            mCallback.onNetworkFailure(error);
        }
    }
}
