/*
 * Shows a screen with a button that asks again for storage read permission, and its behaviour
 * depends on the host. Inside H4VGalleryActivity, which must implement Callbacks, the button and a
 * visible close button only report to the activity. Elsewhere the fragment requests the
 * permissions itself and, once they are granted, navigates to the gallery destination. It also
 * serves as the camera tab of the bottom navigation and offers offline mode when there is no
 * network.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.bottomnav.BottomNavFragment;
import com.selvaria.holopix.bottomnav.BottomTabId;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.gallery.H4VGalleryActivity;

/**
 * A fragment that notifies the user that the permission was denied and provides a
 * button allowing them to request the permission again.
 */
public class PermissionDeniedFragment extends BaseFragment implements BottomNavFragment {

  /**
   * The request code comes back in onRequestPermissionsResult, which is how this fragment's own
   * request is recognised.
   */
  private static final int REQUEST_READ_EXTERNAL_STORAGE = 2011;

  /**
   * Implemented by the host activity. onAttach takes it up only when the context implements it.
   */
  public interface Callbacks {
    void onPermissionRequested();
    void onPermissionRequestCancelled();
  }

  private Callbacks mCallback;

  /**
   * True only when the attached context implements Callbacks and is an H4VGalleryActivity.
   * onAttach runs before onCreateView, so the flag is set by the time the views are wired.
   */
  private boolean mGalleryActivity;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_permission_denied, container, false);
    initalizeViews(v);
    return v;
  }

  private void initalizeViews(View v) {
    TextView button = v.findViewById(R.id.permission_denied_request_btn);
    ImageButton closeButton = v.findViewById(R.id.permission_denied_back_btn);
    button.setOnClickListener(view -> {
      if (mGalleryActivity) {
        mCallback.onPermissionRequested();
      } else {
        requestReadStoragePermission();
      }
    });
    // The close button is made visible and given a listener only in gallery mode.
    if (mGalleryActivity) {
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(view -> mCallback.onPermissionRequestCancelled());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // When the host is not a Callbacks, mCallback stays null and mGalleryActivity stays false. The
    // click paths that use mCallback are then never taken.
    if (context instanceof Callbacks) {
      mCallback = (Callbacks) context;
      mGalleryActivity = context instanceof H4VGalleryActivity;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Turns off the backlight change on double tap while this screen is showing.
    mActivity.setBacklightChangeOnDoubleTap(false);
  }

  @Override
  public BottomTabId tabId() {
    return BottomTabId.CAMERA;
  }

  @Override
  public void onTabReselected(BaseActivity activity) {
  }

  @Override
  public void onTabSelected(BaseActivity activity) {
      // The dialog appears only when offline mode is off, there is no network and the fragment is
      // added.
      if (!SharedPreferenceUtil.getOfflineModeConfiguration(mActivity) &&
              !NetworkUtil.isConnectedToNetwork(mActivity) &&
              isAdded()
      ) {
          // No network and not in offline mode: offer switching to offline mode.
          DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
      }
  }

  @Override
  public void onTabUnselected(BaseActivity activity) {
  }

  /**
   * Returns without asking when the fragment has no activity. It requests the gallery activity's
   * permission array, so both modes ask for the same set.
   */
  private void requestReadStoragePermission() {
    if (getActivity() == null) {
      return;
    }
    requestPermissions(H4VGalleryActivity.H4V_GALLERY_PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE);
  }

  private void displayGalleryFragment() {
    // Navigates only while the current destination is still the permission screen, so a late or
    // repeated result cannot fire this action from another destination, where navigate would
    // throw.
    final NavController navController = NavHostFragment.findNavController(this);
    NavDestination currentDestination = navController.getCurrentDestination();
    if (currentDestination != null && currentDestination.getId() == R.id.destination_permission_fragment) {
      navController.navigate(PermissionDeniedFragmentDirections.actionDestinationPermissionFragmentToDestinationGallery());
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the first grant result is checked. A denial or an empty result leaves the screen as it
    // is.
    if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
      // Check if the first requested permission has been granted
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission has been granted, the gallery can be displayed
        displayGalleryFragment();
      }
    }
  }
}
