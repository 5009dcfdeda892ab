/*
 * Shows a preview of one image whose URI arrives in the fragment arguments, then signals the host
 * through Callbacks.onPreviewComplete. In the 2D flavor the file is drawn straight into an
 * ImageView. Otherwise a MultiviewSynthesisViewModel builds the preview while a progress bar
 * shows, and LiveData observers either hand the resulting bitmap to the QuadView or switch to the
 * error message. The host must call setCallback before the view is created, because both success
 * paths call mCallback.
 */
package com.selvaria.holopix.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob;
import com.selvaria.holopix.multiview.MultiviewSynthesisViewModel;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.PermissionUtils;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;

public class ImagePreviewFragment extends BaseFragment {

    private static final String BUNDLE_URI_KEY = "bundle.image.uri.key";

    @BindView(R.id.gallery_image_preview)
    ImageView mImagePreview;

    @BindView(R.id.gallery_h4v_image_preview)
    QuadView mH4vPreview;

    @BindView(R.id.preview_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.preview_error_msg)
    TextView mErrorMessage;

    private Callbacks mCallback;

    /**
     * The URI travels in the arguments bundle so it is restored with the fragment;
     * initializePreview rejects a null one.
     */
    public static ImagePreviewFragment newInstance(Uri imageUri) {

        ImagePreviewFragment previewFragment = new ImagePreviewFragment();

        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_URI_KEY, imageUri);
        previewFragment.setArguments(args);

        return previewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_h4v_image_preview, container, false);
        ButterKnife.bind(this, rootView);
        // Runs only after binding, since every path touches the bound views.
        initializePreview();
        return rootView;
    }

    private void initializePreview() {

        // Grab the Uri passed in for the image.
        Uri imageUri = getArguments().getParcelable(BUNDLE_URI_KEY);

        //For the 2D flavor, simply show the image without the multiview synthesis
        if (imageUri == null) {
            // A null URI fails fast, so the view is never created without an image.
            throw new IllegalArgumentException();
        } else if (Constants.BUILD_FLAVOR_2D) {
            // With no attached activity the image load is skipped, yet completion is still
            // reported below.
            if (getActivity() != null) {
                Glide.with(getActivity())
                    .load(imageUri.getPath())
                    .into(mImagePreview);
            }
            mCallback.onPreviewComplete();
            return;
        }



        // Check for necessary permission from activity
        if (PermissionUtils.hasPermissions(mActivity, PermissionUtils.STORAGE_PERMISSIONS)) {
            // Since the loading here may take some time, show the progress bar.
            displayProgressBar();

            // Setup the viewmodel for image synthesis.
            Bundle extraBundle = new Bundle();
            // The URI reaches the view model through its factory in this bundle; this path only
            // runs when storage permission is held, otherwise the fragment shows nothing and never
            // reports completion.
            extraBundle.putParcelable("uri-extra-key", imageUri);
            // Scoped to this fragment, so the same view model instance is returned for as long as
            // the fragment lives.
            MultiviewSynthesisViewModel viewModel = new ViewModelProvider(this, new BundledViewModelFactory(mActivity.getApplication(), extraBundle)).get(MultiviewSynthesisViewModel.class);

            // Setup observers for the results of the synthesis.
            viewModel.getMultiviewBlobLiveData().observe(getViewLifecycleOwner(), this::onFourViewSynthesisDone);
            // The error text itself is dropped; any error just swaps the progress bar for the
            // message. Both observers are tied to the view lifecycle and stop when the view is
            // destroyed.
            viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), errorMsg -> onError());

            // Begin the synthesis process to show the preview.
            viewModel.loadMultiviewSynthesis();
        }
    }

    private void onFourViewSynthesisDone(@NonNull MultiviewSynthesisBlob synthesisBlob) {
        // We loaded the blob, so hide the progress bar and the error message.
        hideProgressBar();
        hideErrorMessage();

        // Setup the H4V preview.
        mH4vPreview.setScaleType(ScaleType.FIT_CENTER);
        // The blob's quad bitmap is handed to the QuadView, scaled to fit centered.
        mH4vPreview.setQuadBitmap(synthesisBlob.mQuadBitmap);
        // Completion is reported only after the bitmap is set; the error path never reports it.
        mCallback.onPreviewComplete();
    }

    private void onError() {
        hideProgressBar();
        showErrorMessage();
    }

    private void hideProgressBar() {
        // Each visibility helper also toggles the plain ImageView: INVISIBLE keeps its layout
        // space while the bar or error text shows, and GONE removes the bar or text from layout.
        mProgressBar.setVisibility(View.GONE);
        mImagePreview.setVisibility(View.VISIBLE);
    }

    private void displayProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mImagePreview.setVisibility(View.INVISIBLE);
    }

    private void showErrorMessage() {
        mErrorMessage.setVisibility(View.VISIBLE);
        mImagePreview.setVisibility(View.INVISIBLE);
    }

    private void hideErrorMessage() {
        mErrorMessage.setVisibility(View.GONE);
        mImagePreview.setVisibility(View.VISIBLE);
    }

    /**
     * Must be set before onCreateView runs; the reference is kept until replaced.
     */
    public void setCallback(Callbacks callback) {
        mCallback = callback;
    }

    public interface Callbacks {
        void onPreviewComplete();
    }
}
