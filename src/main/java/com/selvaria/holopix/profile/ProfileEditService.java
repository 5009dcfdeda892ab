/*
 * Runs a profile update in the background. editProfile packs the person info, optional profile and
 * cover photo URIs and a cover-deletion flag into an intent, and onHandleIntent turns each given
 * photo into three upload files before sending a single user update through ApolloService. Each
 * photo goes through multiview synthesis, then becomes a WEBP quad, a JPEG fallback and an encoded
 * multiview image carrying the original EXIF tags, each saved to a cache file. A progress
 * notification is shown first and is later replaced by a success or failure notification that
 * opens the profile tab. The static running flag and mCoverPhotoDeleted are shared with the
 * asynchronous update callback.
 */
package com.selvaria.holopix.profile;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.FileUpload;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.exception.MediaUploadException;
import com.selvaria.holopix.model.PersonInfo;
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob;
import com.selvaria.holopix.multiview.MultiviewSynthesisTask;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.type.CoverPhotoInput;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.ProfilePhotoInput;
import com.selvaria.holopix.type.UploadFileInput;
import com.selvaria.holopix.util.ApolloHelper;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FileUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NotificationUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.UniqueId;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Service to update profile in the background when the user edits her profile.
 */
public class ProfileEditService extends IntentService {

    /**
     * Intent extra keys written by editProfile and read back in handleProfileUpdate, so both sides
     * must use the same constants.
     */
    private static final String INTENT_PERSON_INFO_KEY = "edit.service.profile.info.key";
    private static final String INTENT_COVER_PHOTO_URI = "edit.service.cover.photo.uri";
    private static final String INTENT_PROFILE_PHOTO_URI = "edit.service.profile.photo.uri";
    private static final String INTENT_COVER_PHOTO_DELETED = "edit.service.cover.photo.deleted";

    /**
     * Static so isServiceRunning can be queried without an instance. It is set when an intent is
     * handled and cleared by each early failure return or by the update callback once it has shown
     * a result.
     */
    private static boolean mIsServiceRunning = false;
    /**
     * Read again by the update callback, which runs after handleProfileUpdate returns, to decide
     * whether the cover fields of the returned person are cleared.
     */
    private boolean mCoverPhotoDeleted = false;
    /**
     * Regenerated for each handled intent and kept static, so the callback's success or failure
     * path can cancel the progress notification it belongs to.
     */
    private static int mUploadNotificationId;
    /**
     * These codes serve as both PendingIntent request codes and notification ids. A later success
     * notification therefore replaces an earlier success notification instead of stacking, and the
     * same holds for failure.
     */
    private static final int SUCCESS_PENDING_INTENT_REQUEST_CODE = 333;
    private static final int FAILURE_PENDING_INTENT_REQUEST_CODE = 335;

    // position of the uploaded images as defined by the service
    private static final int POSITION_FULL_QUAD_INPUT = 0;
    /**
     * Indices into the array returned by generateUploadFileInputs, which is always ordered quad,
     * fallback, full.
     */
    private static final int POSITION_FALLBACK_INPUT = 1;
    private static final int POSITION_FULL_INPUT = 2;

    /**
     * IntentService uses this name for its worker thread, which handles queued intents one at a
     * time.
     */
    public ProfileEditService() {
        super(ProfileEditService.class.getSimpleName());
    }

    public String tag() {
        return ProfileEditService.class.getSimpleName();
    }

    /**
     * The photo URIs are stored only when non-null, so handleProfileUpdate can use hasExtra to
     * decide which photos to rebuild. The deletion flag is always stored. For example, passing a
     * null profile URI, a new cover URI and false uploads only the cover.
     */
    public static void editProfile(Context context, PersonInfo personInfo, Uri profilePhotoUrl,
                                   Uri coverPhotoUrl, boolean coverPhotoDeleted) {
        Intent intent = new Intent(context, ProfileEditService.class);
        intent.putExtra(INTENT_PERSON_INFO_KEY, personInfo);
        if (profilePhotoUrl != null) {
            intent.putExtra(INTENT_PROFILE_PHOTO_URI, profilePhotoUrl);
        }

        if (coverPhotoUrl != null) {
            intent.putExtra(INTENT_COVER_PHOTO_URI, coverPhotoUrl);
        }
        intent.putExtra(INTENT_COVER_PHOTO_DELETED, coverPhotoDeleted);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent does nothing and leaves the running flag unchanged.
        if (intent == null) {
            return;
        }
        handleProfileUpdate(intent);
    }

    /**
     * Steps run in a fixed order: progress notification, cover input, profile input, client check,
     * user check, then the server update. Any failure along the way shows the failure
     * notification, clears the flag and returns without contacting the server.
     */
    private void handleProfileUpdate(Intent intent) {
        mIsServiceRunning = true;
        PersonInfo personInfo = intent.getParcelableExtra(INTENT_PERSON_INFO_KEY);
        mCoverPhotoDeleted = intent.getBooleanExtra(INTENT_COVER_PHOTO_DELETED, false);

        // Display upload progress notification
        mUploadNotificationId = UniqueId.generateUniqueIntegerId();
        String message = getString(R.string.profile_update_notification);
        NotificationUtil.displayMessageNotification(ProfileEditService.this, message, mUploadNotificationId, null, null);

        // A deletion sends a cover input whose three files and multiview type are all null.
        CoverPhotoInput coverPhotoInput = null;
        if (mCoverPhotoDeleted) {
            coverPhotoInput = CoverPhotoInput.builder()
                    .cover_photo_full(null)
                    .cover_photo_fallback(null)
                    .cover_photo_full_quad(null)
                    .multiviewFileType(ApolloHelper.apolloMultiviewFileType(null))
                    .build();
        }
        // This check runs after the deletion branch, so a new cover URI replaces the all-null
        // input. With deletion true and a URI present, the new photo is sent.
        if (intent.hasExtra(INTENT_COVER_PHOTO_URI)) {
            Uri coverPhotoUri = intent.getParcelableExtra(INTENT_COVER_PHOTO_URI);
            coverPhotoInput = buildCoverPhotoInput(coverPhotoUri);
            if (coverPhotoInput == null)  {
                displayFailureMessage();
                mIsServiceRunning = false;
                return;
            }
        }
        ProfilePhotoInput profilePhotoInput = null;
        if (intent.hasExtra(INTENT_PROFILE_PHOTO_URI)) {
            Uri profilePhotoUri = intent.getParcelableExtra(INTENT_PROFILE_PHOTO_URI);
            profilePhotoInput = buildProfilePhotoInput(profilePhotoUri);
            if (profilePhotoInput == null) {
                displayFailureMessage();
                mIsServiceRunning = false;
                return;
            }
        }

        ApolloClient apolloClientInstance = ApolloApp.getApolloClientInstance(this);
        if (apolloClientInstance == null) {
            displayFailureMessage();
            mIsServiceRunning = false;
            return;
        }

        // The user id is only checked for presence here and is not passed to updateUser.
        String currentUserId = ApolloApp.getCurrentUserId(getApplicationContext());
        if (currentUserId == null) {
            displayFailureMessage();
            mIsServiceRunning = false;
            return;
        }
        // update the value on the server
        ApolloService.updateUser(apolloClientInstance, personInfo,
                coverPhotoInput, profilePhotoInput, getUserCallback());
    }

    /**
     * Returns null when synthesis or file generation fails, which makes the caller fail the whole
     * update. Array slots map onto the three cover fields.
     */
    private CoverPhotoInput buildCoverPhotoInput(Uri coverPhotoUri) {
        MultiviewSynthesisBlob coverPhotoBlob =
                MultiviewSynthesisTask.getMultiviewSynthesisBlob(coverPhotoUri, getApplicationContext());
        if (coverPhotoBlob == null) {
            return null;
        }
        UploadFileInput[] coverPhotoUploadFiles = generateUploadFileInputs(coverPhotoUri, coverPhotoBlob, true);
        if (coverPhotoUploadFiles == null || coverPhotoUploadFiles[POSITION_FULL_INPUT] == null) {
            return null;
        }
        return CoverPhotoInput.builder()
                .cover_photo_full(coverPhotoUploadFiles[POSITION_FULL_INPUT])
                .cover_photo_fallback(coverPhotoUploadFiles[POSITION_FALLBACK_INPUT])
                .cover_photo_full_quad(coverPhotoUploadFiles[POSITION_FULL_QUAD_INPUT])
                .multiviewFileType(ApolloHelper.apolloMultiviewFileType(coverPhotoBlob.mMultiviewFileType))
                .build();
    }

    /**
     * Same flow as the cover. Because isCover is false, the fallback file is stored with the THUMB
     * type.
     */
    private ProfilePhotoInput buildProfilePhotoInput(Uri profilePhotoUri) {
        MultiviewSynthesisBlob profilePhotoBlob =
                MultiviewSynthesisTask.getMultiviewSynthesisBlob(profilePhotoUri, getApplicationContext());
        if (profilePhotoBlob == null) {
            return null;
        }
        UploadFileInput[] profilePhotoUploadFiles = generateUploadFileInputs(profilePhotoUri, profilePhotoBlob, false);
        if (profilePhotoUploadFiles == null || profilePhotoUploadFiles[POSITION_FULL_INPUT] == null) {
            return null;
        }
        return ProfilePhotoInput.builder()
                .profile_photo_h4v(profilePhotoUploadFiles[POSITION_FULL_INPUT])
                .profile_photo_fallback(profilePhotoUploadFiles[POSITION_FALLBACK_INPUT])
                .profile_photo_quad(profilePhotoUploadFiles[POSITION_FULL_QUAD_INPUT])
                .multiviewFileType(ApolloHelper.apolloMultiviewFileType(profilePhotoBlob.mMultiviewFileType))
                .build();
    }

    /**
     * The fallback bytes are taken from the first view's albedo before scaleAllToPrimaryAlbedoSize
     * is applied to the multiview image. The encoder runs after that scaling, so reordering these
     * steps changes what each file contains. Returns null when the EXIF copy fails or an exception
     * is caught.
     */
    private UploadFileInput[] generateUploadFileInputs(Uri uri, MultiviewSynthesisBlob blob, boolean isCover) {
        Context context = getApplicationContext();
        try {
            MultiviewFileType multiviewFileType = blob.mMultiviewFileType;

            // Generate the byte representation of each bitmap
            byte[] quadBitmapBytes = BitmapUtil.bitmapToCompressedBytes(
                    blob.mQuadBitmap, Bitmap.CompressFormat.WEBP, 85);
            byte[] fallbackBitmapBytes = BitmapUtil.bitmapToCompressedBytes(
                    blob.mMultiviewImage.getViewPoints().get(0).getAlbedo(), Bitmap.CompressFormat.JPEG, 85);
            BitmapUtil.scaleAllToPrimaryAlbedoSize(blob.mMultiviewImage);
            byte[] h4vBitmapBytes = MultiviewImageEncoder.getDefault().encode(blob.mMultiviewImage, 90);

            // Add exif metadata
            byte[] copiedHolopixImageBytes = FileUtil.copyOriginalExifTags(context, uri, context.getCacheDir(), h4vBitmapBytes);
            if (copiedHolopixImageBytes == null) {
                return null;
            }

            // The quad is always tagged TWO_BY_TWO, whatever the source type. The full file is
            // tagged with the source's own multiview type, and the fallback gets no
            // multiviewFileType key.
            UploadFileInput quadUploadFileInput = buildUploadFileInput( // full quad
                    quadBitmapBytes, Bitmap.CompressFormat.WEBP, blob, MultiviewFileType.TWO_BY_TWO, GcsStorageType.FULL_QUAD);
            UploadFileInput fallbackUploadFileInput;
            if (isCover) {
                fallbackUploadFileInput = buildUploadFileInput( // full fallback
                        fallbackBitmapBytes, Bitmap.CompressFormat.JPEG, blob, null, GcsStorageType.FALLBACK);
            } else {
                fallbackUploadFileInput = buildUploadFileInput( // thumb fallback
                        fallbackBitmapBytes, Bitmap.CompressFormat.JPEG, blob, null, GcsStorageType.THUMB);
            }
            UploadFileInput h4vUploadFileInput = buildUploadFileInput( // full h4v
                    copiedHolopixImageBytes, Bitmap.CompressFormat.JPEG, blob, multiviewFileType, GcsStorageType.FULL);
            return new UploadFileInput[] {quadUploadFileInput, fallbackUploadFileInput, h4vUploadFileInput};
        } catch (MediaUploadException | IOException e) {
            LogUtil.logException(tag(), e);
            return null;
        }
    }

    /**
     * Writes the bytes to a temporary cache file and wraps its path in a FileUpload whose media
     * type string is derived from the compress format. The metadata map always gets
     * originalMultiviewFileType from the blob and gets multiviewFileType only when type is
     * non-null.
     */
    private UploadFileInput buildUploadFileInput(@NonNull byte[] bitmap,
                                                 @NonNull Bitmap.CompressFormat compressFormat,
                                                 @NonNull MultiviewSynthesisBlob multiviewSynthesisBlob,
                                                 @Nullable MultiviewFileType type,
                                                 @NonNull GcsStorageType storageType) throws IOException {
        Context context = getApplicationContext();
        final String mediaType = BitmapUtil.bitmapCompressFormatToString(compressFormat);
        Map<String, Object> metadata = new HashMap<>();
        if (type != null) {
            metadata.put("multiviewFileType", type);
        }
        if (multiviewSynthesisBlob != null) {
            metadata.put("originalMultiviewFileType", multiviewSynthesisBlob.mMultiviewFileType);
        }
        File file = FileUtil.saveToTempFileInCache(context, bitmap, compressFormat);
        FileUpload fileUpload = new FileUpload(mediaType, file.getPath());
        return UploadFileInput.builder().file(fileUpload).uploadType(storageType).customMetadata(metadata).build();
    }

    /**
     * Cancels the progress notification first. It then records the request code in the profile
     * notification set and shows the message under that same code as its id.
     */
    private void displaySuccessMessage() {
        cancelUploadProgressNotifications(); // dismiss progress notification
        PendingIntent successPendingIntent = getProfilePagePendingIntent(SUCCESS_PENDING_INTENT_REQUEST_CODE);
        NotificationUtil.addToProfileNotificationSet(ProfileEditService.this, SUCCESS_PENDING_INTENT_REQUEST_CODE);
        NotificationUtil.displayMessageNotification(ProfileEditService.this,
                getString(R.string.edit_profile_success_message), SUCCESS_PENDING_INTENT_REQUEST_CODE,
                successPendingIntent, null);
    }

    /**
     * Mirrors displaySuccessMessage with the failure code and message.
     */
    private void displayFailureMessage() {
        cancelUploadProgressNotifications(); // dismiss progress notification
        PendingIntent failurePendingIntent = getProfilePagePendingIntent(FAILURE_PENDING_INTENT_REQUEST_CODE);
        NotificationUtil.addToProfileNotificationSet(ProfileEditService.this, FAILURE_PENDING_INTENT_REQUEST_CODE);
        NotificationUtil.displayMessageNotification(ProfileEditService.this,
                getString(R.string.edit_profile_failure_message), FAILURE_PENDING_INTENT_REQUEST_CODE,
                failurePendingIntent, null);
    }

    /**
     * Builds a tap target that opens GoogleOauthActivity on the profile tab. FLAG_UPDATE_CURRENT
     * refreshes the extras of any existing PendingIntent with the same request code.
     */
    private PendingIntent getProfilePagePendingIntent(int requestCode) {
        Intent intent = new Intent(ProfileEditService.this, GoogleOauthActivity.class);

        // start the app at the profile tab
        intent.putExtra("start_tab", Constants.BOTTOM_NAV_TAB_PROFILE);
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelUploadProgressNotifications() {
        NotificationManagerCompat.from(this).cancel(mUploadNotificationId);
    }

    /**
     * Reads the static flag, so it reflects whichever intent is being handled, across service
     * instances.
     */
    public static boolean isServiceRunning() {
        return mIsServiceRunning;
    }

    /**
     * Both handlers run after handleProfileUpdate has returned, and each clears the running flag
     * after showing its notification.
     */
    private ApolloService.UserCallback getUserCallback() {
        return new ApolloService.UserCallback() {

            @Override
            public void onUser(PersonInfo personInfo) {
                // If no user is signed in any more, the result is dropped: nothing is saved and no
                // notification is shown.
                String currentUserId = ApolloApp.getCurrentUserId(getApplicationContext());
                if (currentUserId == null) {
                    return;
                }
                // With deletion requested, all four cover URL and storage fields are cleared
                // before saving. For example, a server response that still lists a cover URL is
                // stored without it.
                if (mCoverPhotoDeleted) {
                    personInfo.setCover_photo_url(null);
                    personInfo.setCover_photo_quad_url(null);
                    personInfo.setCover_photo_storage_uri(null);
                    personInfo.setCover_photo_quad_storage_uri(null);
                }

                // save current user data in shared preference
                SharedPreferenceUtil.saveCurrentUserData(ProfileEditService.this, personInfo);
                displaySuccessMessage();
                mIsServiceRunning = false;
            }

            @Override
            public void onFailure(Exception exception) {
                // The failure notification is shown before the exception is logged.
                displayFailureMessage();
                LogUtil.logException(tag(), exception);
                mIsServiceRunning = false;
            }
        };
    }
}
