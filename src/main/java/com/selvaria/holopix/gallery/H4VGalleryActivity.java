/*
 * Hosts the photo picker for changing a cover or profile photo. It first secures storage
 * permission, then shows GalleryFragment in the single fragment holder, and when an image is
 * picked it opens the preview activity chosen by the mode extra. The permission flow runs through
 * the system request, a rationale dialog and a denial fragment, and each reports back through
 * callbacks implemented here. The preview's reply is passed on as this activity's own result
 * carrying the image URI, and both cancel paths finish with RESULT_CANCELED.
 */
package com.selvaria.holopix.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.dialog.PermissionRequestReasonDialog;
import com.selvaria.holopix.profile.CoverPhotoPreviewActivity;
import com.selvaria.holopix.profile.ProfilePhotoPreviewActivity;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.PermissionDeniedFragment;
import com.selvaria.holopix.util.PermissionUtils;
import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * The Activity that functions as the mode-agnostic H4V gallery. Pass the H4VGallery the following mode keys:
 * <p> 1. For changing cover photo pass (H4VGalleryActivity.MODE_COVER_CHANGE)
 * <p> 2. For changing profile photo pass (H4VGalleryActivity.MODE_PROFILE_CHANGE)
 */
public class H4VGalleryActivity extends BaseActivity implements GalleryFragment.Callbacks, PermissionDeniedFragment.Callbacks, PermissionRequestReasonDialog.Callbacks {

    /**
     * Intent extra key read in onCreate; its value is expected to be MODE_COVER_CHANGE or
     * MODE_PROFILE_CHANGE.
     */
    public static final String MODE_KEY = "h4vgallery.mode.key";

    /**
     * Request code matched in onRequestPermissionsResult; results carrying other codes are ignored
     * by this activity.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1020;

    private static final String H4V_GALLERY_FRAGMENT_TAG = GalleryFragment.class.getSimpleName();

    public static final String PERMISSION_DENIED_FRAGMENT_TAG = PermissionDeniedFragment.class.getSimpleName();

    public static final String PERMISSION_REQUEST_REASON_FRAGMENT_TAG = PermissionRequestReasonDialog.class.getSimpleName();

    /**
     * Both storage permissions are requested together, but the grant check in
     * onRequestPermissionsResult looks only at the first entry, READ_EXTERNAL_STORAGE.
     */
    public static final String[] H4V_GALLERY_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Mode values are the simple class names of the two preview activities, compared with equals
     * in onGalleryImageSelected.
     */
    public static final String MODE_COVER_CHANGE = CoverPhotoPreviewActivity.class.getSimpleName();

    public static final String MODE_PROFILE_CHANGE = ProfilePhotoPreviewActivity.class.getSimpleName();

    private String mCurrentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h4_vgallery);
        // Runs before the mode is read, which is harmless because only the later image-selection
        // callback uses mCurrentMode.
        launchGalleryIfPermissionsExist(savedInstanceState);
        mCurrentMode = getIntent().getStringExtra(H4VGalleryActivity.MODE_KEY);
    }

    private void launchGalleryIfPermissionsExist(Bundle savedInstanceState) {
        // On re-creation the fragment manager restores the gallery or denial fragment itself, so
        // the permission flow is not started a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (!PermissionUtils.hasPermissions(this, H4V_GALLERY_PERMISSIONS)) {
            // When the system says a rationale should be shown, the reason dialog goes first and
            // its accept button leads to the request; otherwise the system prompt appears
            // directly.
            if (PermissionUtils.checkAllPermissionRationales(this, H4V_GALLERY_PERMISSIONS)) {
                showPermissionRequestReasonDialog();
            } else {
                requestReadStoragePermission();
            }
        } else {
            displayGalleryFragment();
        }
    }

    @Override
    public void onPermissionAccepted(DialogInterface dialog, int which) {
        requestReadStoragePermission();
    }

    @Override
    public void onPermissionDenied(DialogInterface dialog, int which) {
        displayPermissionDeniedFragment();
    }

    private void showPermissionRequestReasonDialog() {
        // Posting defers showing the dialog until the current main-thread work, such as onCreate,
        // has returned.
        new Handler().post(() -> PermissionRequestReasonDialog.newInstance("mode.external.storage").show(getSupportFragmentManager(), PERMISSION_REQUEST_REASON_FRAGMENT_TAG));
    }

    @Override
    public void onPermissionRequested() {
        // Same choice as at launch: the rationale dialog when the system asks for one, else the
        // system prompt straight away.
        if (PermissionUtils.checkAllPermissionRationales(this, H4V_GALLERY_PERMISSIONS)) {
            showPermissionRequestReasonDialog();
        } else {
            requestReadStoragePermission();
        }
    }

    @Override
    public void onPermissionRequestCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finishActivity();
    }

    private void displayGalleryFragment() {
        FragmentManager fm = getSupportFragmentManager();
        GalleryFragment galleryFragment = (GalleryFragment) fm.findFragmentByTag(H4V_GALLERY_FRAGMENT_TAG);
        // The tag lookup stops a second gallery from being added; replace also removes a denial
        // fragment already sitting in the holder.
        if (galleryFragment == null) {
            galleryFragment = GalleryFragment.newInstance();
            fm.beginTransaction()
                .replace(R.id.fragment_h4v_gallery_holder, galleryFragment, H4V_GALLERY_FRAGMENT_TAG)
                .commit();
        }
    }

    private void displayPermissionDeniedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        PermissionDeniedFragment permissionDeniedFragment = (PermissionDeniedFragment) fm.findFragmentByTag(PERMISSION_DENIED_FRAGMENT_TAG);
        // Added rather than replaced, so it sits over whatever the holder already shows; the tag
        // lookup keeps it to one instance.
        if (permissionDeniedFragment == null) {
            permissionDeniedFragment = new PermissionDeniedFragment();
            fm.beginTransaction()
                .add(R.id.fragment_h4v_gallery_holder, permissionDeniedFragment, PERMISSION_DENIED_FRAGMENT_TAG)
                .commit();
        }
    }

    private void requestReadStoragePermission() {
        ActivityCompat.requestPermissions(this, H4V_GALLERY_PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            // Only grantResults[0] is checked, so for example {GRANTED, DENIED} still opens the
            // gallery; an empty array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                displayGalleryFragment();
            } else {
                displayPermissionDeniedFragment();
            }
        }
    }

    @Override
    public void onGalleryCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finishActivity();
    }

    @Override
    public void onGalleryImageSelected(Uri imageUri) {
        //Launch new preview activity on gallery image selection.
        if (mCurrentMode.equals(MODE_COVER_CHANGE)) {
            launchCoverPhotoPreviewActivity(imageUri);
        } else if (mCurrentMode.equals(MODE_PROFILE_CHANGE)) {
            launchProfilePhotoPreviewActivity(imageUri);
        }
    }

    private void launchProfilePhotoPreviewActivity(Uri imageUri) {
        Intent intent = new Intent(this, ProfilePhotoPreviewActivity.class);
        intent.setData(imageUri);
        // The request code lets onActivityResult pick out the preview's reply.
        startActivityForResult(intent, Constants.RC_PICK_PROFILE_IMAGE);
    }

    private void launchCoverPhotoPreviewActivity(Uri imageUri) {
        Intent intent = new Intent(this, CoverPhotoPreviewActivity.class);
        intent.setData(imageUri);
        startActivityForResult(intent, Constants.RC_PICK_COVER_IMAGE);
    }

    private void finishActivity() {
        // Pops the top back-stack entry, if there is one, before finishing.
        getSupportFragmentManager().popBackStack();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from either preview is acted on; after a cancelled preview the gallery
        // stays open for another pick.
        if ((requestCode == Constants.RC_PICK_COVER_IMAGE || requestCode == Constants.RC_PICK_PROFILE_IMAGE)
            && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            // The returned URI comes from the preview's reply intent, not the one originally
            // picked.
            intent.setData(data.getData());
            setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        // Overrides the base activity's backlight choice so this screen asks for MODE_3D.
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    @Override
    public boolean enableBacklightChangeGesture() {
        return true;
    }
}
