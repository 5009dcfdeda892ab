/*
 * Hosts the StereoCameraFragment in the camera_preview container and routes the buttons and
 * preview taps to it. The camera comes from the extra, falling back to rear, and is kept in
 * mCameraId. The switch button toggles it, and every onStart opens it again. Capture asks the
 * fragment for a picture and disables the capture button until the saved-file future completes,
 * whether it succeeds or fails.
 */
package com.selvaria.holopix.stereocamera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvaria.holocam.CameraId;
import com.selvaria.holocam.OutOfDiskSpaceException;
import com.selvaria.holocam.StereoCameraFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.databinding.ActivityStereoCameraBinding;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * The in-app stereo camera: the live 3D preview of the stereo camera fragment under the back,
 * capture and switch-camera buttons; a tap on the preview focuses there. Started from the gallery
 * with the camera to open in the "camera_id" extra.
 */
public class StereoCameraActivity extends AppCompatActivity {
    /**
     * The extra carries a Serializable CameraId.
     */
    private static final String EXTRA_CAMERA_ID = "camera_id";
    /**
     * The tag lets a recreated activity find the fragment the manager restored instead of adding a
     * second one.
     */
    private static final String CAMERA_FRAGMENT_TAG = "stereo_camera";

    private ActivityStereoCameraBinding mBinding;
    private StereoCameraFragment mCameraFragment;
    private CameraId mCameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityStereoCameraBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        CameraId cameraId = (CameraId) getIntent().getSerializableExtra(EXTRA_CAMERA_ID);
        // A missing extra opens the rear camera.
        mCameraId = cameraId != null ? cameraId : CameraId.REAR_FACING_CAMERA;

        // After recreation the fragment manager has already restored the fragment under this tag.
        mCameraFragment = (StereoCameraFragment) getSupportFragmentManager().findFragmentByTag(CAMERA_FRAGMENT_TAG);
        if (mCameraFragment == null) {
            mCameraFragment = new StereoCameraFragment();
            // commitNow attaches the fragment at once, so onStart can call it right after.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_preview, mCameraFragment, CAMERA_FRAGMENT_TAG)
                    .commitNow();
        }

        mBinding.backBtn.setOnClickListener(v -> finish());
        mBinding.captureButton.setOnClickListener(v -> takePicture());
        mBinding.switchCameraBtn.setOnClickListener(v -> {
            // Rear switches to front; any other value switches to rear.
            mCameraId = mCameraId == CameraId.REAR_FACING_CAMERA
                    ? CameraId.FRONT_FACING_CAMERA : CameraId.REAR_FACING_CAMERA;
            mCameraFragment.openCamera(mCameraId);
        });
        mBinding.focusOverlay.setOnFocusPointListener(point -> {
            // The same relative point sets both where to focus and where to meter exposure.
            mCameraFragment.setAutofocusCoordinate(point);
            mCameraFragment.setMeteringArea(point);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's preview exists from here on, which opening the camera needs.
        mCameraFragment.openCamera(mCameraId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fragment receives every change of window focus.
        mCameraFragment.onWindowFocusChanged(hasFocus);
    }

    private void takePicture() {
        // Only this file future is watched here; it completes when the fragment has saved the
        // picture.
        CompletableFuture<File> savedFile = new CompletableFuture<>();
        try {
            // A false return means no capture started, so the button stays enabled.
            if (!mCameraFragment.takePicture(new CompletableFuture<Bitmap>(), savedFile)) {
                return;
            }
        } catch (OutOfDiskSpaceException e) {
            // Running out of disk space shows a toast and leaves the button enabled.
            Toast.makeText(this, R.string.low_storage_memory_msg, Toast.LENGTH_LONG).show();
            return;
        }
        mBinding.captureButton.setEnabled(false);
        // whenComplete fires on success and on failure and may run off the main thread, so
        // re-enabling the button goes through runOnUiThread.
        savedFile.whenComplete((file, error) -> runOnUiThread(() -> mBinding.captureButton.setEnabled(true)));
    }
}
