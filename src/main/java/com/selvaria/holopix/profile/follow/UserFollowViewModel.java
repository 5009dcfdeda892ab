package com.selvaria.holopix.profile.follow;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.selvaria.holopix.apollo.ApolloFeedDataSource;
import com.selvaria.holopix.apollo.ApolloFeedViewModel;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.util.Constants;

import java.util.List;

/**
 * ViewModel class to facilitate {@link androidx.fragment.app.Fragment}s interaction with paged requests, where we need to get follow status and update the list if this changes
 *
 * @param <T> the data source supplying the paged user results
 */
public abstract class UserFollowViewModel<T extends ApolloFeedDataSource> extends ApolloFeedViewModel<UserSearchResult, T> {

    /**
     * When true, the list belongs to the signed-in user. Each update reads this flag, so a change
     * only applies from the next update.
     */
    private boolean isCurrentUser = false;

    private final MutableLiveData<PagedList<UserSearchResult>> userFollowPagedListMutableLiveData = new MutableLiveData<>();
    /**
     * This is the read-only view of the merged list that the UI observes.
     */
    private final LiveData<PagedList<UserSearchResult>> userFollowPagedListLiveData = userFollowPagedListMutableLiveData;

    // our UserProfile list
    private final LiveData<List<Person>> userProfiles;

    public UserFollowViewModel(@NonNull Application application, Bundle arguments) {
        super(application, arguments);

        userProfiles = OfflineCrudUtils.getAllUserProfilesLive(application.getApplicationContext());

        // observeForever has no lifecycle owner, so both observers must be removed in onCleared.
        // Otherwise the observed LiveData keeps this ViewModel reachable.
        getPagedListLiveData().observeForever(pagedListObserver);
        userProfiles.observeForever(profileListObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        getPagedListLiveData().removeObserver(pagedListObserver);
        userProfiles.removeObserver(profileListObserver);
    }

    /**
     * Copies the cached follow state onto each paged result whose id matches a Person. It does
     * nothing until both lists are non-null. Results with no matching profile keep their own
     * follow flag.
     */
    private void updateFinalList(@Nullable PagedList<UserSearchResult> _pagedList, @Nullable List<Person> userProfiles) {
        if (_pagedList != null && userProfiles != null) {
            _pagedList.forEach((userSearchResult) -> userProfiles.stream()
                    .filter((userProfile) -> userProfile.getId().equals(userSearchResult.id))
                    .findAny()
                    .ifPresent((personProfile) -> {
                        // NOTE: if the current user no longer follows this person, invalidate the data source, otherwise, just update the follow status
                        if (isCurrentUser && !personProfile.isFollowed()) {
                            // if I unfollow user in their connection list, invalidate the data
                            _pagedList.getDataSource().invalidate();
                        } else {
                            // In the signed-in user's own list, every entry that is still there
                            // shows as followed.
                            userSearchResult.mUserFollowing = (isCurrentUser || personProfile.isFollowed());
                        }
                    }));
            // The list is published even when nothing matched. setValue requires the main thread.
            userFollowPagedListMutableLiveData.setValue(_pagedList);
        }
    }

    @Override
    public int getPageSize() {
        // The page size reported to the base class is 20.
        return Constants.CONNECTIONS_PAGINATION_LIMIT;
    }

    // paged lists only hold their callbacks weakly, so the current one is kept here
    private PagedList.Callback pagedListCallback;

    private final Observer<PagedList<UserSearchResult>> pagedListObserver = new Observer<PagedList<UserSearchResult>>() {
        @Override
        public void onChanged(@Nullable PagedList<UserSearchResult> pagedList) {
            // re-apply the follow status on a non-empty list, or when a previously filled list comes back empty
            PagedList<UserSearchResult> mostRecent = userFollowPagedListLiveData.getValue();
            if (!pagedList.isEmpty() || (mostRecent != null && !mostRecent.isEmpty())) {
                updateFinalList(pagedList, userProfiles.getValue());
            }

            // refresh the final list on any change to the paged list
            pagedListCallback = new PagedList.Callback() {
                @Override
                public void onChanged(int position, int count) {
                    updateFinalList(pagedList, userProfiles.getValue());
                }

                @Override
                public void onInserted(int position, int count) {
                    updateFinalList(pagedList, userProfiles.getValue());
                }

                @Override
                public void onRemoved(int position, int count) {
                    updateFinalList(pagedList, userProfiles.getValue());
                }
            };
            pagedList.addWeakCallback(null, pagedListCallback);
        }
    };

    /**
     * When the profile cache changes, the merge runs again on the current paged list.
     */
    private final Observer<List<Person>> profileListObserver = userProfileList ->
            updateFinalList(getPagedListLiveData().getValue(), userProfileList);

    public LiveData<PagedList<UserSearchResult>> getUserFollowPagedListLiveData() {
        return userFollowPagedListLiveData;
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }
}
