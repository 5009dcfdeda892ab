/*
 * Binds the followers list view model to UserFollowersDataSource. Each time the factory creates a
 * data source, it injects the target userId from the view model's bundle. A source recreated after
 * invalidation therefore keeps the same target.
 */
package com.selvaria.holopix.profile.follow;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloFeedDataFactory;

import org.jetbrains.annotations.NotNull;

/**
 * ViewModel class to facilitate {@link androidx.fragment.app.Fragment}s interaction with paged requests for {@link UserFollowersDataSource}
 */
public class UserFollowersViewModel extends UserFollowViewModel<UserFollowersDataSource> {

    public UserFollowersViewModel(@NonNull Application application, Bundle arguments) {
        super(application, arguments);
    }

    @NotNull
    @Override
    protected ApolloFeedDataFactory<UserFollowersDataSource> getFeedDataFactoryInstance(Context context) {
        // A new factory is made on each call; each factory reads the bundle lazily in create.
        return new UserFollowersDataFactory(context);
    }

    /**
     * A {@link ApolloFeedDataFactory} class to supply an paged implementation of {@link UserFollowersDataSource}
     */
    private class UserFollowersDataFactory extends ApolloFeedDataFactory<UserFollowersDataSource> {

        public UserFollowersDataFactory(Context context) {
            super(UserFollowersDataSource.class, ApolloApp.getApolloClientInstance(context));
        }

        @NotNull
        @Override
        public DataSource create() {
            DataSource dataSource = super.create();
            // If the bundle lacks this key, userId is null and the query is built with a null
            // target.
            String userId = UserFollowersViewModel.this.getBundle().getString("bundle.feed.param.key");
            // super.create() returns a plain DataSource, so the cast is guarded before the userId
            // is set.
            if (dataSource instanceof UserFollowersDataSource) {
                ((UserFollowersDataSource) dataSource).setUserId(userId);
            }
            return dataSource;
        }
    }
}
