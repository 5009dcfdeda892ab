/*
 * Apollo callback for the user-detail query. It parses the response into a Person and relays each
 * outcome to the optional Callbacks. parse builds the model from the response data with a new
 * OfflineUser and the 2D-flavor flag. Loaded, failed and network-failure results go to the
 * matching callback method, or are dropped when no callback was given.
 */
package com.selvaria.holopix.profile;

import com.apollographql.apollo.api.Response;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloQueryCallback;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.util.Constants;

public class ProfileFragmentQuery extends ApolloQueryCallback<Person, UserDetailQuery.Data> {

    public interface Callbacks {
        void onPersonLoaded(Person person);
        void onPersonLoadFailed(Exception error);
        void onNetworkFailure(Exception error);
    }

    /** Callback */
    private final Callbacks mCallback;

    ProfileFragmentQuery(Callbacks callback) {
        mCallback = callback;
    }

    @Override
    public String tag() {
        // Log tag taken from the query's operation name.
        return UserDetailQuery.OPERATION_NAME.name();
    }

    @Override
    protected Person parse(Response<UserDetailQuery.Data> response) {
        return ApolloParser.getPersonModelFromUserDetailQuery(new OfflineUser(), response.getData(), Constants.BUILD_FLAVOR_2D);
    }

    @Override
    protected void onModelLoaded(Person model) {
        if (mCallback != null) {
            mCallback.onPersonLoaded(model);
        }
    }

    @Override
    protected void onLoadFailed(Exception error) {
        if (mCallback != null) {
            mCallback.onPersonLoadFailed(error);
        }
    }

    @Override
    protected void onNetworkFailure(Exception error) {
        if (mCallback != null) {
            mCallback.onNetworkFailure(error);
        }
    }
}
