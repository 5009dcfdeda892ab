/*
 * Shows the device's photos in a grid grouped by folder, previews the tapped image, and passes the
 * chosen image's URI to the host activity through Callbacks. A GalleryViewModel supplies folders,
 * paged images and request states. Observers registered in initializeGalleryAdapter turn these
 * into visibility changes, adapter updates and automatic selection of images added at the front.
 * The current selection lives in mSelectedImage: the adapter reads it through a data-source
 * lambda, it picks which ImagePreviewFragment is shown, and Next acts on it. The camera button
 * checks permissions, sometimes via a reason dialog, then launches a capture app or the in-app
 * stereo camera; a returned capture is scanned into the media store and injected into the view
 * model.
 */
package com.selvaria.holopix.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvaria.holocam.CameraId;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.bottomnav.BottomNavFragment;
import com.selvaria.holopix.bottomnav.BottomTabId;
import com.selvaria.holopix.databinding.FragmentGalleryBinding;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.dialog.PermissionRequestReasonDialog;
import com.selvaria.holopix.gallery.entity.GalleryImage;
import com.selvaria.holopix.stereocamera.StereoCameraActivity;
import com.selvaria.holopix.ui.ClickSynchronizer;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.AppLaunchUtils;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FileUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.OnSwipeTouchListener;
import com.selvaria.holopix.util.PermissionUtils;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the reason-dialog and preview callbacks so child fragments can report back to it, and
 * BottomNavFragment so the tab bar can notify it.
 */
public class GalleryFragment
        extends BaseFragment
        implements PermissionRequestReasonDialog.Callbacks,
        ImagePreviewFragment.Callbacks,
        BottomNavFragment {

    /**
     * Tag under which the camera permission reason dialog is shown in the child fragment manager.
     */
    private static final String PERMISSION_REQUEST_REASON_FRAGMENT_TAG = PermissionRequestReasonDialog.class
            .getSimpleName();
    /**
     * Saved-state keys: this one holds the capture output file and the next one the selected
     * image; both are written in onSaveInstanceState and read in onViewStateRestored.
     */
    private static final String BUNDLE_IMAGE_KEY = "bundle.image.key";
    private static final String BUNDLE_SELECTED_IMAGE_KEY = "bundle.selected.image.key";
    /**
     * Package whose launch intent is reused for capture on Lume Pad devices; when it is not
     * installed, launchCamera only re-enables the camera buttons.
     */
    private static final String LEIA_CAM_PACKAGE_NAME = "com.selvaria.leiacam";
    /**
     * Identifies the folder selector's result in onActivityResult; the next code identifies the
     * camera permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_FOLDER_SELECTOR = 1235;
    private static final int REQUEST_READ_CAMERA = 1234;
    /**
     * Requested as one group. Order matters because onRequestPermissionsResult checks only the
     * first grant result, which is CAMERA.
     */
    private static final String[] CAMERA_PERMISSIONS =
            {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    /**
     * Fixed preview holder height in pixels, used in portrait by
     * setPreviewContainerToLandscapeImageDimensions.
     */
    private static final int H4v_PREVIEW_FRAGMENT_PORTRAIT_HEIGHT = 810;
    /**
     * Set in onCreateView. Every view handler and observer reads views through it.
     */
    private FragmentGalleryBinding mBinding;
    /**
     * The host activity, cast in onAttach. Next and Back report to it.
     */
    private Callbacks mCallback;
    /**
     * Set by photoGalleryImageClicked, cleared by showMessage, and kept across recreation through
     * the saved state. Null means Next does nothing.
     */
    @Nullable
    private GalleryImage mSelectedImage;
    private GalleryViewModel mGalleryViewModel;
    private PhotoGalleryAdapter mPhotoGalleryAdapter;
    // Output file for the image captured by the camera app
    private File mImageFile;

    /**
     * Lets the adapter read the live selection when it asks, so it needs no separate copy to keep
     * in sync.
     */
    private final PhotoGalleryAdapter.PhotoAlbumSelectedItemDataSource mGalleryAdapterSelectedItemDataSource =
            () -> mSelectedImage;

    /**
     * A tap selects and previews the image. A selection-change call removes the highlight from the
     * visible cell that shows the given image.
     */
    private final PhotoGalleryAdapter.PhotoAlbumCallbacks mGalleryAdapterCallback =
            new PhotoGalleryAdapter.PhotoAlbumCallbacks() {

                @Override
                public void onPhotoGalleryImageClicked(@NonNull GalleryImage clickedImage, int position) {
                    photoGalleryImageClicked(clickedImage, position);
                }

                @Override
                public void onSelectedImageChanged(@Nullable GalleryImage newlySelectedImage) {

                    // Only attached children are visited, so cells scrolled off screen are not
                    // touched here.
                    if (newlySelectedImage != null) {
                        for (int index = 0; index < mBinding.galleryAlbumGrid.getChildCount(); index++) {
                            if (mBinding.galleryAlbumGrid.getChildViewHolder(mBinding.galleryAlbumGrid.getChildAt(index))
                                    instanceof GalleryImageViewHolder) {
                                GalleryImageViewHolder galleryImageViewHolder = (GalleryImageViewHolder) mBinding.galleryAlbumGrid
                                        .getChildViewHolder(mBinding.galleryAlbumGrid.getChildAt(index));
                                // Passing false turns the highlight off. The paged-list observer
                                // passes the old selection here before switching, so the previous
                                // cell stops looking selected.
                                if (newlySelectedImage.equals(galleryImageViewHolder.getModel())) {
                                    galleryImageViewHolder.highlightView(galleryImageViewHolder.itemView, false);
                                }
                            }
                        }
                    }

                }
            };

    /**
     * Swipes on the camera controls, camera view or preview collapse or expand the app bar. A
     * click on the camera button or its label starts the camera flow.
     */
    private final OnSwipeTouchListener mSwipeListener =
            new OnSwipeTouchListener(mActivity) {
                @Override
                public void onSwipeUp() {
                    // The binding holds null here when the inflated layout has no app bar.
                    if (mBinding.appBarLayout != null) {
                        mBinding.appBarLayout.setExpanded(false, true);
                    }
                }

                @Override
                public void onSwipeDown() {
                    if (mBinding.appBarLayout != null) {
                        mBinding.appBarLayout.setExpanded(true, true);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (view.equals(mBinding.galleryCameraBtn)
                            || view.equals(mBinding.galleryCameraLabel)) {
                        // Disabled to block repeated camera launches; onResume re-enables both the
                        // button and its label, as does any path that launches nothing.
                        view.setEnabled(false);
                        handleCameraButtonClick();
                    }

                }
            };

    /**
     * Takes no arguments; all state comes from the view model and saved state.
     */
    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * Registers this fragment as the camera tab's content.
     */
    @Override
    public BottomTabId tabId() {
        return BottomTabId.CAMERA;
    }

    @Override
    public void onTabSelected(BaseActivity activity) {
        // Offers the switch-to-offline dialog only when offline mode is off and there is no
        // network. It also requires isAdded, because getChildFragmentManager needs an attached
        // fragment.
        if (!SharedPreferenceUtil.getOfflineModeConfiguration(mActivity) &&
                !NetworkUtil.isConnectedToNetwork(mActivity) && isAdded()) {
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    }

    @Override
    public void onTabReselected(BaseActivity activity) {
        // no op
    }

    @Override
    public void onTabUnselected(BaseActivity activity) {
        // no op
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without storage permissions, the main activity is relaunched on the camera tab; this
        // fragment's creation still continues afterwards.
        if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.STORAGE_PERMISSIONS)) {
            AppLaunchUtils.launchMainActivityOnTab(getContext(), Constants.BOTTOM_NAV_TAB_CAMERA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // The binding must exist before both initializers run, because both read views through
        // mBinding.
        mBinding = FragmentGalleryBinding.inflate(inflater);
        initializeViews();
        // Creates mGalleryViewModel. The folder click listener set in initializeViews reads it
        // only when clicked, so running this second is fine.
        initializeGalleryAdapter();

        mActivity.setBacklightChangeOnDoubleTap(true);
        return mBinding.getRoot();
    }

    private void initializeViews() {
        // Starts with the message hidden and the grid shown; the load observers change this later.
        hideMessage();

        // The grid has more columns on Lume Pad devices.
        int numColumns = Constants.GALLERY_COLUMN_COUNT;
        if (ApolloApp.isLumePadDevice()) {
            numColumns = Constants.GALLERY_LUMEPAD_COLUMN_COUNT;
        }

        GridLayoutManager glm = new GridLayoutManager(getContext(), numColumns);
        mBinding.galleryAlbumGrid.setLayoutManager(glm);
        mBinding.galleryAlbumGrid.setItemViewCacheSize(5);
        mBinding.emptyDepthview.setScaleType(ScaleType.FIT_CENTER);
        mBinding.galleryBackBtn.setOnClickListener(v -> handleBackButtonClick());
        mBinding.galleryNextBtn.setOnClickListener(v -> handleNextButtonClick());
        // On devices without a rear camera both camera controls are hidden and never get the swipe
        // listener.
        if (ApolloApp.isNoRearCamLumepad()) {
            mBinding.galleryCameraLabel.setVisibility(View.GONE);
            mBinding.galleryCameraBtn.setVisibility(View.GONE);
        } else {
            mBinding.galleryCameraBtn.setOnTouchListener(mSwipeListener);
            mBinding.galleryCameraLabel.setOnTouchListener(mSwipeListener);
        }
        // The camera view and preview still get the listener, so swipes there still move the app
        // bar.
        mBinding.galleryCameraView.setOnTouchListener(mSwipeListener);
        mBinding.imagePreviewFragmentHolder.setOnTouchListener(mSwipeListener);
        // Sends the current folder's name and id and the folder list to the selector; its answer
        // comes back under REQUEST_FOLDER_SELECTOR. While no current folder is known, the tap does
        // nothing.
        mBinding.photoAlbumContainer.setOnClickListener(v -> {
            if (!(mActivity instanceof H4VGalleryActivity)) {
                AnalyticsUtil.trackEvent(mActivity, "TapFolderSelectionMenu", AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            Intent folderSelectorIntent = new Intent(mActivity, FolderSelectorActivity.class);
            Bundle bundle = new Bundle();
            GalleryFolder folderSelected = mGalleryViewModel.getCurrentFolderLiveData().getValue();
            if (folderSelected != null) {
                String folderId = folderSelected.getFolderId();
                bundle.putString("folder.selection.name", folderSelected.getFolderName());
                bundle.putString("folder.selection.id", folderId);
                bundle.putParcelableArrayList("folder.selection.list", mGalleryViewModel.getGalleryFolderList());
                folderSelectorIntent.putExtras(bundle);
                startActivityForResult(folderSelectorIntent, REQUEST_FOLDER_SELECTOR);
            }
        });
    }

    private void initializeGalleryAdapter() {
        // Scoped to this fragment, so the view model survives view recreation but not the fragment
        // itself.
        mGalleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
        mPhotoGalleryAdapter =
                new PhotoGalleryAdapter(
                        mGalleryAdapterCallback,
                        mGalleryAdapterSelectedItemDataSource
                );
        mBinding.galleryAlbumGrid.setAdapter(mPhotoGalleryAdapter);

        // Every observer uses the view lifecycle, so each one stops when the view is destroyed and
        // is registered again in the next onCreateView.
        mGalleryViewModel.getFolderLoadRequestState().observe(getViewLifecycleOwner(), requestState -> {
            switch (requestState) {
                // A denied storage permission closes the host activity.
                case STATE_PERMISSION_DENIED:
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    break;
                case STATE_LOAD_FAILED:
                    // A failed load disables the grid and replaces the content with the
                    // empty-gallery message.
                    mBinding.galleryAlbumGrid.setEnabled(false);
                    showMessage(getString(R.string.gallery_empty_message));
                    break;
                case STATE_COMPLETED:
                    // Only INVISIBLE is switched back; a grid made GONE by handleBackButtonClick
                    // stays hidden.
                    if (mBinding.galleryAlbumGrid.getVisibility() == View.INVISIBLE) {
                        mBinding.galleryAlbumGrid.setVisibility(View.VISIBLE);
                    }
                    break;
                case STATE_LOADING:
                    showProgressBars();
                    break;
                default:
                    break;
            }
        });
        // The first page drives the spinners. RUNNING shows them, SUCCEEDED hides them and the
        // message, and zero results shows the empty-gallery message.
        mGalleryViewModel.getInitialRequestState().observe(getViewLifecycleOwner(), requestState -> {
            switch (requestState) {
                case RUNNING:
                    showProgressBars();
                    break;
                case SUCCEEDED:
                    hideMessage();

                    hideProgressBars();

                    break;
                case SUCCEEDED_ZERO_POSTS:
                    showMessage(getString(R.string.gallery_empty_message));
                    break;
                default:
                    break;
            }
        });

        // next page request state observable
        mGalleryViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(), requestState -> mPhotoGalleryAdapter.setRequestState(requestState));

        // update current folder label
        mGalleryViewModel.getCurrentFolderLiveData().observe(getViewLifecycleOwner(), this::onFolderSelectorGallerySelected);

        // images
        mGalleryViewModel.getPagedListStateLiveData().observe(getViewLifecycleOwner(), pagedListStateBlob -> {
            // When an image arrives at the front, the old selection's highlight is cleared first.
            // The new image then becomes the selection at position 0, which scrolls the grid to
            // the top, and visible cells are re-highlighted against it.
            switch (pagedListStateBlob.getPagedListState()) {
                case NEW_ITEM_AT_FRONT_LOADED:
                case ITEM_AT_FRONT_LOADED:
                    GalleryImage newImageData = pagedListStateBlob.getData();
                    if (newImageData != null) {
                        mGalleryAdapterCallback.onSelectedImageChanged(mSelectedImage);
                        photoGalleryImageClicked(newImageData, 0);
                        highlightFrontAddedImageViewHolder();
                    }
                    break;
                default:
                    break;
            }
        });

        // Each new list from the view model replaces the adapter's contents.
        mGalleryViewModel.getGalleryImagesLiveData().observe(getViewLifecycleOwner(), photos -> {
            mPhotoGalleryAdapter.submitList(photos);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the camera controls that the click handler disabled, for example on return
        // from the camera or a permission screen.
        enableCameraButtons();
    }

    private void enableCameraButtons() {
        mBinding.galleryCameraLabel.setEnabled(true);
        mBinding.galleryCameraBtn.setEnabled(true);
    }

    private void handleNextButtonClick() {
        // Goes ahead only when ClickSynchronizer allows this click, which filters out rapid
        // repeated taps.
        if (ClickSynchronizer.proceedWithClick()) {
            if (mSelectedImage != null) {
                Uri selectedImageUri = mSelectedImage.getUri();
                if (!(mActivity instanceof H4VGalleryActivity)) {
                    AnalyticsUtil.trackEvent(mActivity, "TapNextFromImageGallery", AnalyticsUtil.getUserIdParamsMap(mActivity));
                }
                // The image may have been deleted since the list was loaded. In that case a toast
                // is shown and the host is not told.
                if (!new File(selectedImageUri.getPath()).exists()) {
                    Context context = getContext();
                    if (context != null) {
                        ToastUtil.showToast(context, R.string.error_image_deleted, Toast.LENGTH_LONG);
                    }
                    return;
                }
                // Passes the selected image's URI to the host activity.
                mCallback.onGalleryImageSelected(selectedImageUri);
            }
        }
    }

    private void handleCameraButtonClick() {
        // Goes through the same ClickSynchronizer gate as the other buttons.
        if (ClickSynchronizer.proceedWithClick()) {
            if (!(mActivity instanceof H4VGalleryActivity)) {
                AnalyticsUtil.trackEvent(mActivity, "TapCameraButton", AnalyticsUtil.getUserIdParamsMap(mActivity));
            }
            launchStereoCameraIfPermissionsExist();
        }
    }

    private void handleBackButtonClick() {
        if (ClickSynchronizer.proceedWithClick()) {
            // Hides the grid, camera view and empty views before telling the host about the
            // cancel.
            mBinding.emptyDepthview.setVisibility(View.GONE);
            mBinding.galleryEmptyMsg.setVisibility(View.GONE);
            mBinding.galleryAlbumGrid.setVisibility(View.GONE);
            mBinding.galleryCameraView.setVisibility(View.GONE);
            mCallback.onGalleryCancelled();
        }
    }

    private void photoGalleryImageClicked(@NonNull GalleryImage clickedImage, int position) {
        // The selection is set before the preview lookup, so the adapter's data source already
        // returns the new image.
        mSelectedImage = clickedImage;
        Uri clickedImageUri = mSelectedImage.getUri();

        FragmentManager fragmentManager = getChildFragmentManager();
        String imageUriString = clickedImageUri.toString();

        // Previews are tagged with the URI string. Tapping the image already previewed finds its
        // fragment, so nothing is replaced and the Next state is left as it is.
        ImagePreviewFragment imagePreviewFragment =
                (ImagePreviewFragment) fragmentManager.findFragmentByTag(imageUriString);

        if (imagePreviewFragment == null) {
            // Next stays disabled until onPreviewComplete reports the new preview, except on Lume
            // Pad, where it is enabled at once.
            mBinding.galleryNextBtn.setEnabled(ApolloApp.isLumePadDevice());
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(clickedImageUri);
            fragmentManager.beginTransaction()
                    .replace(
                            R.id.image_preview_fragment_holder,
                            fragment,
                            imageUriString
                    )
                    .commit();
            // expand toolbar
            if (mBinding.appBarLayout != null) {
                mBinding.appBarLayout.setExpanded(true, true);
            }
        }

        // Position 0 is the front of the list, as used by the front-loaded path, so the grid
        // returns to the top.
        if (position == 0) {
            scrollToTop();
        }
    }

    private void onFolderSelectorGallerySelected(GalleryFolder newFolder) {
        // A null folder leaves the label unchanged.
        if (newFolder == null) {
            return;
        }
        // The folder picker is revealed and enabled once, when the first folder arrives; after
        // that only the label text changes.
        if (mBinding.photoAlbumContainer.getVisibility() == View.INVISIBLE) {
            mBinding.photoAlbumContainer.setVisibility(View.VISIBLE);
            mBinding.photoAlbumContainer.setEnabled(true);
        }
        mBinding.galleryPhotoAlbumLabel.setText(newFolder.getFolderName());
    }

    /**
     * Sets the highlight on every visible cell: on for the cell whose model equals mSelectedImage,
     * off for all others.
     */
    private void highlightFrontAddedImageViewHolder() {
        for (int index = 0; index < mBinding.galleryAlbumGrid.getChildCount(); index++) {
            if (mBinding.galleryAlbumGrid.getChildViewHolder(mBinding.galleryAlbumGrid.getChildAt(index))
                    instanceof GalleryImageViewHolder) {
                GalleryImageViewHolder galleryImageViewHolder = (GalleryImageViewHolder) mBinding.galleryAlbumGrid
                        .getChildViewHolder(mBinding.galleryAlbumGrid.getChildAt(index));
                galleryImageViewHolder.highlightView(galleryImageViewHolder.itemView, galleryImageViewHolder.getModel().equals(mSelectedImage));
            }
        }
    }

    @Override
    public void onPreviewComplete() {
        // With no activity the fragment is detached, so views are left alone.
        if (mActivity == null) {
            return;
        }

        // The preview has finished, so Next may proceed.
        mBinding.galleryNextBtn.setEnabled(true);
    }

    /**
     * In landscape the width comes from a dimension and the height scales it by the portrait
     * width/height ratio with integer division. For example, a width of 600 with a 1200 by 1920
     * ratio gives 600*1200/1920 = 375. In portrait the holder is full width and 810 px tall.
     */
    private void setPreviewContainerToLandscapeImageDimensions() {
        ViewGroup.LayoutParams previewContainerLayoutParams = mBinding.imagePreviewFragmentHolder.getLayoutParams();

        int previewContainerWidth = ResourceUtil.isOrientationLandscape(mActivity)
                ? mActivity.getResources().getDimensionPixelSize(R.dimen.h4v_preview_fragment_portrait_width)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        int previewContainerHeight = ResourceUtil.isOrientationLandscape(mActivity)
                ? previewContainerWidth * Constants.DEVICE_PORTRAIT_WIDTH / Constants.DEVICE_PORTRAIT_HEIGHT
                : H4v_PREVIEW_FRAGMENT_PORTRAIT_HEIGHT;

        previewContainerLayoutParams.width = previewContainerWidth;
        previewContainerLayoutParams.height = previewContainerHeight;

        mBinding.imagePreviewFragmentHolder.setLayoutParams(previewContainerLayoutParams);
    }

    @Override
    public void onAttachFragment(@NotNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PermissionRequestReasonDialog) {
            ((PermissionRequestReasonDialog) fragment).setCallback(this);
        } else if (fragment instanceof ImagePreviewFragment) {
            ((ImagePreviewFragment) fragment).setCallback(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement Callbacks, otherwise attaching fails with a RuntimeException.
        if (!(context instanceof Callbacks)) {
            throw new RuntimeException("Must implement Callback");
        }

        mCallback = (Callbacks) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled capture or folder selection does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.RC_CAMERA:
                    // On non-2D Lume Pad builds, the captured file's type is checked on another
                    // thread and waited for. A null type, whether returned by the decoder or left
                    // by a failed or interrupted check, means a toast, deletion of the file and no
                    // scan.
                    if (ApolloApp.isLumePadDevice() && !Constants.BUILD_FLAVOR_2D) {
                        // Check the file type here
                        MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();
                        final Uri uri = Uri.fromFile(mImageFile);
                        MultiviewFileType fileType = null;
                        try {
                            fileType = CompletableFuture
                                    .supplyAsync(() -> decoder.getFileType(requireContext(), uri))
                                    .get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (fileType == null) {
                            // Show error and do not proceed for lumepad
                            ToastUtil.showToast(requireContext(), R.string.lumepad_twod_camera_error_msg, Toast.LENGTH_LONG);
                            mImageFile.delete();
                            return;
                        }
                    }
                    // Adds the capture to the media store as a JPEG. When the scan finishes, the
                    // last path segment of the scanned URI is injected into the view model with
                    // the flag true.
                    MediaScannerConnection.scanFile(
                            getContext(),
                            new String[]{mImageFile.getPath()},
                            new String[]{"image/jpeg"},
                            (path, scannedUri) -> mGalleryViewModel.injectNewImage(scannedUri.getLastPathSegment(), true)
                    );
                    break;
                case REQUEST_FOLDER_SELECTOR:
                    // The selector returns the chosen folder and the updated folder list. The list
                    // replaces the view model's, map entries are overwritten by folder id, and
                    // then the chosen folder becomes current.
                    GalleryFolder newFolder = data.getParcelableExtra("folder.selected");
                    ArrayList<GalleryFolder> newFolderList;
                    newFolderList = data.getParcelableArrayListExtra("folder.updated.list");
                    // update current folder list in view model
                    mGalleryViewModel.setGalleryList(newFolderList);
                    // update current folder map in view model
                    HashMap<String, GalleryFolder> galleryFolderMap = mGalleryViewModel.getGalleryFolderMap();
                    // With no folder map, only the list and the current folder are updated.
                    if (galleryFolderMap != null) {
                        for (GalleryFolder currentFolder : newFolderList) {
                            galleryFolderMap.put(currentFolder.getFolderId(), currentFolder);
                        }

                    }
                    // update current folder
                    mGalleryViewModel.setCurrentFolder(newFolder.getFolderId());
                    break;
                default:
                    // Any other request code is only logged.
                    LogUtil.log(Log.ERROR, tag(), "Unrecognized Request code");
            }
        }
    }

    private void scrollToTop() {
        // The first visible position rounded down to a row of six, or -1 when unknown.
        int currentGridPosition = getPhotoAlbumGridScrollPosition();
        // Smooth-scrolls only when close to the top. A first visible item at 14 rounds to 12,
        // which is at most 15, so it smooth-scrolls. One at 20 rounds to 18 and jumps at once, as
        // does -1.
        boolean scrollMoreThanTwoRows = currentGridPosition != -1 && currentGridPosition <= 5 * 3;
        if (scrollMoreThanTwoRows) {
            mBinding.galleryAlbumGrid.smoothScrollToPosition(0);
        } else {
            mBinding.galleryAlbumGrid.scrollToPosition(0);
        }
    }

    private int getPhotoAlbumGridScrollPosition() {
        // Without a layout manager there is no position to read.
        if (mBinding.galleryAlbumGrid.getLayoutManager() == null) {
            return -1;
        }
        // The cast holds because the grid uses a GridLayoutManager, a subclass of
        // LinearLayoutManager. If no item is fully visible, the first partly visible item is used.
        int position = ((LinearLayoutManager) mBinding.galleryAlbumGrid.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = ((LinearLayoutManager) mBinding.galleryAlbumGrid.getLayoutManager()).findFirstVisibleItemPosition();
        }

        if (position != RecyclerView.NO_POSITION) {
            // Rounds down to a multiple of six; for example 14 becomes 12.
            return Math.floorDiv(position, 6) * 6;
        } else {
            return -1;
        }
    }

    private void launchStereoCameraIfPermissionsExist() {
        // If all permissions are held, the camera opens. If a rationale is needed, the reason
        // dialog is posted to the main looper's next pass rather than shown inside the click.
        // Otherwise the system request runs directly.
        if (PermissionUtils.hasPermissions(mActivity, CAMERA_PERMISSIONS)) {
            launchCamera();
        } else if (PermissionUtils.checkAllPermissionRationales(mActivity, CAMERA_PERMISSIONS)) {
            new Handler()
                    .post(() -> PermissionRequestReasonDialog
                            .newInstance("mode.camera")
                            .show(getChildFragmentManager(), PERMISSION_REQUEST_REASON_FRAGMENT_TAG));
        } else {
            requestCameraPermission();
        }
    }

    private void launchCamera() {
        Context ctx = getContext();
        // Returns when detached; the buttons then stay disabled until onResume.
        if (ctx == null) {
            return;
        }

        // Three paths: the 2D flavor uses any system capture app. Lume Pad uses the LeiaCam app
        // and only re-enables the camera buttons when it is not installed. Other devices open the in-app stereo
        // camera without expecting a result.
        if (Constants.BUILD_FLAVOR_2D) {
            // The 2D flavor asks any app that handles image capture to write to the output file.
            launchCameraIntent(ctx, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } else if (ApolloApp.isLumePadDevice()) {
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(LEIA_CAM_PACKAGE_NAME);
            if (launchIntent != null) {
                launchIntent.setFlags(0); // clears the flags the launch intent comes with
                launchIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                launchCameraIntent(ctx, launchIntent);
            } else {
                enableCameraButtons();
            }
        } else {
            // Opens the in-app stereo camera on the rear camera without a result. The buttons are
            // re-enabled by onResume when the user returns.
            Intent intent = new Intent(getContext(), StereoCameraActivity.class);
            intent.putExtra("camera_id", CameraId.REAR_FACING_CAMERA);
            startActivity(intent);
        }

    }

    /**
     * Only the camera buttons are re-enabled if no activity can handle the intent, or if the
     * output file cannot be created. mImageFile is set before launch so onActivityResult can find the capture. The
     * authority must be the package name plus ".provider", and the grant flags let the camera app
     * write through the content URI.
     */
    private void launchCameraIntent(@NonNull Context context, @NonNull Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File imageFile = null;
            try {
                // Kept in mImageFile before launch; onActivityResult and saved state both read it.
                imageFile = FileUtil.createImageFile();
                mImageFile = imageFile;
            } catch (IOException ex) {
                LogUtil.logException(GalleryFragment.class.getSimpleName(), ex);
            }
            if (imageFile != null) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, Constants.RC_CAMERA);
                return;
            }
        }
        enableCameraButtons();
    }

    @Override
    public void onPermissionAccepted(DialogInterface dialog, int which) {
        // After the user accepts the reason dialog, the system permission prompt is shown.
        requestCameraPermission();
    }

    @Override
    public void onPermissionDenied(DialogInterface dialog, int which) {
        // The user declined in the reason dialog, so the buttons are enabled again and the denial
        // toast is shown.
        enableCameraButtons();
        showPermissionDeniedMessage();
    }

    private void requestCameraPermission() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_READ_CAMERA.
        requestPermissions(CAMERA_PERMISSIONS, REQUEST_READ_CAMERA);
    }

    private void showPermissionDeniedMessage() {
        ToastUtil.showToast(
                mActivity,
                R.string.camera_permission_denied_msg,
                Toast.LENGTH_LONG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CAMERA:
                // Only the first result, CAMERA, is checked. An empty array, as Android delivers
                // when the request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    showPermissionDeniedMessage();
                }
                break;
        }
    }

    //Show progress bars while the gallery is loading
    private void showProgressBars() {
        // INVISIBLE keeps the grid's and preview's layout space while the spinners show; the
        // folder label is disabled during loading.
        mBinding.galleryAlbumGrid.setVisibility(View.INVISIBLE);
        mBinding.imagePreviewFragmentHolder.setVisibility(View.INVISIBLE);
        mBinding.galleryPreviewProgressBar.setVisibility(View.VISIBLE);
        mBinding.galleryGridProgressBar.setVisibility(View.VISIBLE);
        mBinding.galleryPhotoAlbumLabel.setEnabled(false);
    }

    private void hideProgressBars() {
        mBinding.galleryPhotoAlbumLabel.setEnabled(true);

        // On Lume Pad the preview holder is not made visible here.
        if (!ApolloApp.isLumePadDevice()) {
            mBinding.imagePreviewFragmentHolder.setVisibility(View.VISIBLE);
        }
        mBinding.galleryAlbumGrid.setVisibility(View.VISIBLE);
        mBinding.galleryPreviewProgressBar.setVisibility(View.GONE);
        mBinding.galleryGridProgressBar.setVisibility(View.GONE);
    }

    private void showMessage(final String message) {
        // Runs hideProgressBars first and then hides the preview and grid it just showed, so the
        // spinners end up gone and only the message remains.
        hideProgressBars();
        mBinding.imagePreviewFragmentHolder.setVisibility(View.INVISIBLE);
        mBinding.galleryAlbumGrid.setVisibility(View.INVISIBLE);
        mBinding.galleryEmptyMsg.setVisibility(View.VISIBLE);
        mBinding.emptyDepthview.setVisibility(View.VISIBLE);
        // Decodes the empty-gallery image again on every call.
        mBinding.emptyDepthview.setQuadBitmap(BitmapFactory.decodeResource(requireContext().getResources(), R.drawable.empty_gallery_2x2));
        mBinding.galleryEmptyMsg2.setVisibility(View.VISIBLE);
        mBinding.galleryEmptyMsg.setText(message);
        mBinding.galleryEmptyMsg2.setText(message);
        // Resizes the preview holder for the empty state.
        setPreviewContainerToLandscapeImageDimensions();
        // Clears the selection, so Next does nothing while the message is shown.
        mSelectedImage = null;
    }

    private void hideMessage() {
        // Besides clearing the spinners, this shows the grid and, except on Lume Pad, the preview,
        // then hides all three empty-state views.
        hideProgressBars();
        if (!ApolloApp.isLumePadDevice()) {
            mBinding.imagePreviewFragmentHolder.setVisibility(View.VISIBLE);
        }
        mBinding.galleryAlbumGrid.setVisibility(View.VISIBLE);
        mBinding.galleryEmptyMsg.setVisibility(View.GONE);
        mBinding.emptyDepthview.setVisibility(View.GONE);
        mBinding.galleryEmptyMsg2.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The output file is saved so a capture result that arrives after recreation can still
        // find it in onActivityResult.
        outState.putParcelable(BUNDLE_SELECTED_IMAGE_KEY, mSelectedImage);
        outState.putSerializable(BUNDLE_IMAGE_KEY, mImageFile);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the selection and the capture file that onSaveInstanceState wrote; both are
            // read back only when a saved bundle exists.
            mSelectedImage = savedInstanceState.getParcelable(BUNDLE_SELECTED_IMAGE_KEY);
            mImageFile = (File) savedInstanceState.getSerializable(BUNDLE_IMAGE_KEY);
        }
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface Callbacks {

        /**
         * Called when an image is selected from the Gallery.
         *
         * @param uri The selected image.
         */
        void onGalleryImageSelected(@NonNull Uri uri);

        /**
         * Called after handleBackButtonClick has hidden the gallery content.
         */
        void onGalleryCancelled();
    }
}
