package com.selvaria.holopix.reactions;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.profile.ProfileFeedFragment;
import com.selvaria.holopix.util.FeedUtil;

/**
 * The notifications tab: the current user's reactions feed (feed type 1008) as a list, one
 * {@link ReactionViewHolder} per reaction.
 */
public class ReactionsFragment extends ProfileFeedFragment {

    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    protected ApolloFeedRecyclerAdapter getApolloFeedRecyclerAdapter() {
        return new ReactionsAdapter();
    }

    @Override
    protected void setEmptyMessage(@NonNull TextView emptyMessage) {
        emptyMessage.setText(FeedUtil.getEmptyMessage(mActivity, mFeedType, mUserId));
    }
}
