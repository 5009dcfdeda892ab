/*
 * Binds the following list view model to UserFollowingDataSource. Each time the factory creates a
 * data source, it injects the target userId from the view model's bundle. A source recreated after
 * invalidation therefore queries the same user again.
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
 * ViewModel class to facilitate {@link androidx.fragment.app.Fragment}s interaction with paged requests for {@link UserFollowingDataSource}
 */
public class UserFollowingViewModel extends UserFollowViewModel<UserFollowingDataSource> {

    public UserFollowingViewModel(@NonNull Application application, Bundle arguments) {
        super(application, arguments);
    }

    @NotNull
    @Override
    protected ApolloFeedDataFactory<UserFollowingDataSource> getFeedDataFactoryInstance(Context context) {
        // A new factory is made on each call; the bundle is read later, inside create.
        return new UserFollowingDataFactory(context);
    }

    /**
     * A {@link ApolloFeedDataFactory} class to supply an paged implementation of {@link UserFollowingDataSource}
     */
    private class UserFollowingDataFactory extends ApolloFeedDataFactory<UserFollowingDataSource> {

        public UserFollowingDataFactory(Context context) {
            super(UserFollowingDataSource.class, ApolloApp.getApolloClientInstance(context));
        }

        @NotNull
        @Override
        public DataSource create() {
            DataSource dataSource = super.create();
            // If this bundle key is absent, userId is null and the query is built with a null
            // target.
            String userId = UserFollowingViewModel.this.getBundle().getString("bundle.feed.param.key");
            // super.create() returns a plain DataSource, so the type is checked before the cast
            // and setUserId call.
            if (dataSource instanceof UserFollowingDataSource) {
                ((UserFollowingDataSource) dataSource).setUserId(userId);
            }
            return dataSource;
        }
    }
}
