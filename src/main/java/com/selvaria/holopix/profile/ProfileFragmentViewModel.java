/*
 * Tracks the profile of the one user whose id arrives under "user_id" in the bundle, and publishes
 * it through mPersonLiveData. Values reach it in two ways: mObserver forwards each change from the
 * local profile LiveData, and loadOfflineUser posts a stored OfflineUser directly. queryProfile
 * reads local data first and then sends a UserDetailQuery. Its callbacks either write the result
 * locally or, for the signed-in user's own profile, fall back to the offline copy. Socket updates
 * for the same user go through updateUser into the same path as network results, and onCleared
 * undoes both the socket subscription and the forever-observer.
 */
package com.selvaria.holopix.profile;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.profile.entities.OfflineUser;
import com.selvaria.holopix.profile.repo.OfflineUserRepository;
import com.selvaria.holopix.pubsub.Acknowledge;
import com.selvaria.holopix.pubsub.SocketManager;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.SingleLiveEvent;
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel;

import timber.log.Timber;

public class ProfileFragmentViewModel extends BundledAndroidViewModel implements
        ProfileFragmentQuery.Callbacks, SocketManager.UserProfileListener {
    /**
     * TAG is used only for the subscribe and unsubscribe acknowledgement logs, while getTag
     * supplies the class's simple name for the sync-failure log.
     */
    private static final String TAG = "ProfileFragmentViewMode";
    /**
     * The local LiveData that mObserver is attached to. It stays null until a usable local row
     * exists or a network load arrives. Every swap removes the observer from the old source first,
     * so only one source feeds mPersonLiveData.
     */
    private LiveData<Person> mPersonRepoLiveData;

    public String getTag() {
        return ProfileFragmentViewModel.class.getSimpleName();
    }

    // Livedata should only be initialized if the user exists
    private boolean mLiveDataDelayedInit = false;
    /**
     * Uses postValue so local emissions from any thread are delivered on the main thread. It is
     * registered with observeForever, so it must be removed by hand before each swap and in
     * onCleared.
     */
    final Observer<Person> mObserver = new Observer<Person>() {
        @Override
        public void onChanged(Person personRepoLiveData) {
            mPersonLiveData.postValue(personRepoLiveData);
        }
    };

    /**
     * The value the view observes. updateUser also reads its latest value to carry the followed
     * and blocked flags over to socket updates.
     */
    private final MutableLiveData<Person> mPersonLiveData = new MutableLiveData<Person>();
    private final MutableLiveData<Boolean> mRefreshLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> mUserInUSLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> mBlockProgressLiveData = new SingleLiveEvent<>();
    private final String mUserId;
    private final String mCurrentUserId;

    private final SocketManager mSocketManager;

    /**
     * The bundle must be non-null, because getString is called on it directly. mCurrentUserId is
     * compared with equals in several callbacks, so a signed-in user id is expected.
     */
    public ProfileFragmentViewModel(@NonNull Application application,
                                     Bundle bundle) {
        super(application, bundle);
        // The refresh state starts as false, but because it is posted, observers receive it
        // asynchronously on the main thread.
        mRefreshLiveData.postValue(false);
        mUserId = bundle.getString("user_id");
        mCurrentUserId = ApolloApp.getCurrentUserId(application.getApplicationContext());

        mSocketManager = SocketManager.getSocketManager(getApplication());
        // Registers this object as the listener, so updateUser and the acknowledgement callbacks
        // arrive for mUserId until onCleared unsubscribes.
        mSocketManager.subscribeUser(mUserId, this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mSocketManager.unsubscribeUser(mUserId);
        if (mPersonRepoLiveData != null) {
            mPersonRepoLiveData.removeObserver(mObserver);
        }
    }

    /**
     * If this is the user's own profile, offline mode is on and there is no network, only the
     * stored offline user is posted and no query is sent. In every other case, a missing or
     * blocked local row defers observing until onPersonLoaded. For example, on another user's
     * first visit nothing is shown until the server reply is inserted locally. Otherwise observing
     * starts at once, and the query then refreshes the row.
     */
    private void queryProfile(String userId) {
        Context context = getApplication().getApplicationContext();
        boolean offline = SharedPreferenceUtil.getOfflineModeConfiguration(context);
        if (mCurrentUserId.equals(userId) && (offline && !NetworkUtil.isConnectedToNetwork(context))) {
            loadOfflineUser();
        } else {
            Person personRepoLiveData = OfflineCrudUtils.getUserProfile(context, userId);
            if (personRepoLiveData == null || personRepoLiveData.isBlocked()) {
                mLiveDataDelayedInit = true;
            } else {
                mLiveDataDelayedInit = false;
                // Removing the observer first keeps repeated requeryUser calls from stacking
                // several sources that all post to mPersonLiveData.
                if (mPersonRepoLiveData != null) {
                    mPersonRepoLiveData.removeObserver(mObserver);
                }
                mPersonRepoLiveData = OfflineCrudUtils.getUserProfileLive(context, userId);
                mPersonRepoLiveData.observeForever(mObserver);
            }

            ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
            // With no client, no query is sent, so only whatever local data was already observed
            // reaches the view.
            if (apolloClient != null) {
                apolloClient.query(UserDetailQuery.builder().userId(userId).build())
                        .enqueue(new ProfileFragmentQuery(ProfileFragmentViewModel.this));
            }
        }
    }

    void requeryUser() {
        if (mUserId != null) {
            queryProfile(mUserId);
        }
    }

    MutableLiveData<Person> getPersonLiveData() {
        return mPersonLiveData;
    }

    MutableLiveData<Boolean> getRefreshLiveData() {
        return mRefreshLiveData;
    }

    SingleLiveEvent<Boolean> getUserInUSLiveData() {
        return mUserInUSLiveData;
    }

    SingleLiveEvent<Boolean> getBlockProgressLiveData() {
        return mBlockProgressLiveData;
    }

    /**
     * For the user's own profile while connected, a copy is also synced on the database write
     * executor. The cast there requires the Person to be an OfflineUser, and only
     * SQLiteFullException is caught. The local profile insert always follows.
     */
    @Override
    public void onPersonLoaded(Person person) {
        Context context = getApplication().getApplicationContext();
        if (mCurrentUserId.equals(mUserId) && NetworkUtil.isConnectedToNetwork(context)) {
            OfflineUserRepository offlineUserRepository = OfflineUserRepository.getInstance(context);
            if (person != null && person.getId() != null) {
                AppDatabase.databaseWriteExecutor.execute(() -> {
                    try {
                        offlineUserRepository.syncOfflineUser(context, (OfflineUser) person);
                    } catch (SQLiteFullException exception) {
                        LogUtil.logException(getTag(), exception);
                    }
                });
            }
        }
        // When mObserver is already attached, this insert is what updates the view, because
        // nothing is posted to mPersonLiveData directly here.
        OfflineCrudUtils.insertUserProfile(context, person);
        // This is the deferred case from queryProfile. Observing starts only after the insert
        // call, and clearing the flag stops later loads from re-creating the source.
        if (mLiveDataDelayedInit) {
            mLiveDataDelayedInit = false;
            if (mPersonRepoLiveData != null) {
                mPersonRepoLiveData.removeObserver(mObserver);
            }
            mPersonRepoLiveData = OfflineCrudUtils.getUserProfileLive(context, mUserId);
            mPersonRepoLiveData.observeForever(mObserver);
        }
    }

    /**
     * Only the own profile falls back to the offline copy. For other users, a failure leaves the
     * current value unchanged.
     */
    @Override
    public void onPersonLoadFailed(Exception exception) {
        if (mCurrentUserId.equals(mUserId)) {
            loadOfflineUser();
        }
    }

    @Override
    public void onNetworkFailure(Exception exception) {
        if (mCurrentUserId.equals(mUserId)) {
            loadOfflineUser();
        }
    }

    /**
     * Bypasses mObserver and posts the stored copy directly. A null result leaves mPersonLiveData
     * untouched.
     */
    private void loadOfflineUser() {
        Context context = getApplication().getApplicationContext();
        OfflineUserRepository offlineUserRepository = OfflineUserRepository.getInstance(context);
        OfflineUser offlineUser = offlineUserRepository.getUser(mUserId);
        if (offlineUser != null) {
            mPersonLiveData.postValue(offlineUser);
        }
    }

    @Override
    public void onUpdatePostFeed() {

    }

    @Override
    public void subscribeAck(Acknowledge acknowledge) {
        // Any result other than "success" is logged as an exception that carries the reason.
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully subscribed to %s", acknowledge.getUserId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    @Override
    public void unsubscribeAck(Acknowledge acknowledge) {
        if (acknowledge.getResult().equals("success")) {
            Timber.d("Successfully unsubscribed  to %s", acknowledge.getUserId());
        } else {
            LogUtil.logException(TAG, new Exception(acknowledge.getReason()));
        }
    }

    /**
     * Mutates the incoming Person, copying the followed and blocked flags from the value already
     * shown so a socket update cannot reset them. If nothing has been shown yet, the incoming
     * flags are kept.
     */
    @Override
    public void updateUser(Person person) {
        Person updatedPerson = mPersonLiveData.getValue();
        if (updatedPerson != null) {
            person.setFollowed(updatedPerson.isFollowed());
            person.setBlocked(updatedPerson.isBlocked());
        }
        onPersonLoaded(person);
    }

    public void checkUserCountry() {
        ApolloService.checkUserCountry(new ApolloService.UserCountryCallback() {
            @Override
            public void onUserCountry(boolean inUS) {
                // Delivered as a one-shot event, so the country answer is handled once rather than
                // replayed.
                mUserInUSLiveData.postValue(inUS);
            }
        });
    }

    /**
     * blockedUser is the state before the toggle. For example, true means the call unblocks: on
     * success unblockUser runs locally and the unblock_user_success text is shown. The progress
     * event is posted true here and false on both callback paths.
     */
    public void toggleUserBlock(boolean blockedUser) {
        mBlockProgressLiveData.postValue(true);
        Context context = getApplication().getApplicationContext();
        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloError(Exception exception) {
                int messageResId = blockedUser ? R.string.unblock_user_error
                        : R.string.block_user_error;
                String message = context.getString(messageResId);
                ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
                mBlockProgressLiveData.postValue(false);
            }

            @Override
            public void onApolloSuccess() {
                if (blockedUser) {
                    OfflineCrudUtils.unblockUser(context, mUserId);
                } else {
                    OfflineCrudUtils.blockUser(context, mUserId);
                }
                // After a block, queryProfile sees the blocked local row, keeps the old source and
                // defers the swap until the server reply arrives in onPersonLoaded.
                requeryUser();
                int messageResId = blockedUser ? R.string.unblock_user_success
                        : R.string.block_user_success;
                String message = context.getString(messageResId);
                ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
                mBlockProgressLiveData.postValue(false);
            }
        };
        ApolloService.toggleUserBlock(context, mUserId, callback);
    }

}
