/*
 * Holds the profile edit screen's state. Construction starts a user-detail query, and
 * ProfileFragmentQuery reports back through the Callbacks methods, which publish the person, keep
 * a separate original copy and store it offline. Cover and profile photos are synthesized by
 * background MultiviewSynthesisTask instances that post their blobs to LiveData. Name edits are
 * compared with the original copy and sent to the server only when they differ.
 */
package com.selvaria.holopix.profile;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.exception.UnexpectedNullException;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob;
import com.selvaria.holopix.multiview.MultiviewSynthesisTask;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.SingleLiveEvent;

public class ProfileEditViewModel extends AndroidViewModel implements ProfileFragmentQuery.Callbacks {
    private static final String TAG = ProfileEditViewModel.class.getSimpleName();

    private final ApolloClient mApolloClient;
    private final MutableLiveData<Person> mProfileLiveData = new MutableLiveData<>();
    /**
     * A SingleLiveEvent, unlike the profile photo LiveData, and its producing task is kept so it
     * can be cancelled.
     */
    private final SingleLiveEvent<MultiviewSynthesisBlob> mCoverPhotoLiveData = new SingleLiveEvent<>();
    private final MutableLiveData<MultiviewSynthesisBlob> mProfilePhotoLiveData = new MutableLiveData<>();
    /**
     * Built with new Person(person) rather than sharing the posted object. Name changes are
     * compared against it, and it is updated after a successful save.
     */
    private Person mOriginalProfile;
    private boolean mEditProfileCustomTabOpened;

    private MultiviewSynthesisTask coverPhotoMultiviewImageLoaderTask;

    /**
     * The query starts as soon as the view model is created, using the stored user id and client.
     */
    public ProfileEditViewModel(@NonNull Application application) {
        super(application);

        String userId = ApolloApp.getCurrentUserId(application);
        mApolloClient = ApolloApp.getApolloClientInstance(application);
        fetchUserDetailFromServer(userId);

    }

    private void fetchUserDetailFromServer(String userId) {
        mApolloClient
                .query(
                        UserDetailQuery.builder()
                                .userId(userId)
                                .build())
                .enqueue(new ProfileFragmentQuery(this));
    }

    MutableLiveData<Person> getProfileLiveData() {
        return mProfileLiveData;
    }

    Person getOriginalProfileData() {
        return mOriginalProfile;
    }

    @Override
    public void onPersonLoaded(Person person) {
        // A null person is routed to onPersonLoadFailed, so only a real person is published and
        // written offline.
        if (person == null) {
            onPersonLoadFailed(new UnexpectedNullException("Unexpected Null profile data"));
        } else {
            mOriginalProfile = new Person(person);
            mProfileLiveData.postValue(person);
            OfflineCrudUtils.insertUserProfile(getApplication().getApplicationContext(), person);
        }
    }

    @Override
    public void onPersonLoadFailed(Exception e) {
        LogUtil.logException(TAG, e);
    }

    @Override
    public void onNetworkFailure(Exception e) {
        LogUtil.logException(TAG, e);
    }

    public MutableLiveData<MultiviewSynthesisBlob> getCoverPhotoLiveData() {
        return mCoverPhotoLiveData;
    }

    public MutableLiveData<MultiviewSynthesisBlob> getProfilePhotoLiveData() {
        return mProfilePhotoLiveData;
    }

    protected boolean isProfileEditCustomTabOpened() {
        return mEditProfileCustomTabOpened;
    }

    protected void setOnProfileEditCustomTabOpened(boolean customTabOpened) {
        this.mEditProfileCustomTabOpened = customTabOpened;
    }

    /**
     * The task is kept in a field so onRemoveCoverPhoto can cancel it. A later call replaces the
     * reference without cancelling the earlier task.
     */
    protected void generateCoverPhoto(Uri imageUri) {
        coverPhotoMultiviewImageLoaderTask =
                new MultiviewSynthesisTask(getApplication(), imageUri, mCoverPhotoLiveData::postValue);
        coverPhotoMultiviewImageLoaderTask.execute();
    }

    /**
     * Observers are removed before the task is cancelled, so a blob posted during cancellation
     * reaches no observer of that owner.
     */
    protected void onRemoveCoverPhoto(LifecycleOwner lifecycleOwner) {
        mCoverPhotoLiveData.removeObservers(lifecycleOwner);
        if (coverPhotoMultiviewImageLoaderTask != null) {
            coverPhotoMultiviewImageLoaderTask.cancel(true);
        }
    }

    protected void generateProfilePhoto(Uri imageUri) {
        // No reference is kept, so this task cannot be cancelled from here.
        new MultiviewSynthesisTask(getApplication(), imageUri, mProfilePhotoLiveData::postValue).execute();
    }

    /**
     * For example, an original of Ana Lee with new names Ana and Lee returns early, while Ana and
     * Li proceeds. On success the original copy is updated, stored offline and re-posted.
     */
    protected void updateProfileNameInfo(final String newFirstname, final String newLastName, String userId) {

        // Continue only when there is a change in profile data
        if (!originalDataHasChanged(newFirstname, newLastName)) {
            return;
        }

        ApolloService.updateUserProfile(mApolloClient, userId,
                new ApolloService.Callback() {
                    @Override
                    public void onApolloSuccess() {
                        mOriginalProfile.setFirstName(newFirstname);
                        mOriginalProfile.setLastName(newLastName);
                        OfflineCrudUtils.insertUserProfile(getApplication().getApplicationContext(),
                                mOriginalProfile);
                        mProfileLiveData.postValue(mOriginalProfile);
                    }

                    @Override
                    public void onApolloError(Exception e) {
                        LogUtil.logException(TAG, e);
                    }

                    @Override
                    public void onNetworkDisconnected() {
                        super.onNetworkDisconnected();
                    }
                });
    }

    /**
     * Both new names must be non-null, because equals is called on them. An original name that is
     * null counts as changed.
     */
    private boolean originalDataHasChanged(String newFirstname, String newLastName) {
        return !newFirstname.equals(mOriginalProfile.getFirstName())
                || !newLastName.equals(mOriginalProfile.getLastName());
    }
}
