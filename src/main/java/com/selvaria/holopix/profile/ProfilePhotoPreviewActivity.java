/*
 * Lets the user crop a profile photo from a multiview image that ImagePreviewActivity loads. Once
 * the preview arrives, every view point is scaled to the primary albedo's size, and an oval 1:1
 * crop view is laid over a blank bitmap of that size. The next button crops each view point's
 * albedo and disparity with the same rectangle and re-encodes the image as JPEG. It then copies
 * EXIF tags from the source file and returns a cache file URI, while discard cancels.
 * onPreviewLoaded uses views assigned in setupViews, so setupViews must have run first.
 */
package com.selvaria.holopix.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.post.ImagePreviewActivity;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.FileUtil;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class ProfilePhotoPreviewActivity extends ImagePreviewActivity {
    private CropImageView mCropImageView;
    private ImageButton mDiscardBtn;
    private boolean mSelectBtnEnabled = false;
    private MultiviewImage mMultiviewImage;

    @Override
    protected void onPreviewLoaded(MultiviewImage multiviewImage) {
        mMultiviewImage = multiviewImage;
        Bitmap primaryViewPointAlbedo = multiviewImage.getViewPoints().get(0).getAlbedo();

        BitmapUtil.scaleAllToPrimaryAlbedoSize(mMultiviewImage);

        // The crop view only chooses a rectangle in pixel coordinates and never gets the real
        // pixels. For example, a 1200×900 albedo gives a rectangle within 0..1200 by 0..900, which
        // is later applied to each view point.
        mCropImageView.setImageBitmap(Bitmap.createBitmap(primaryViewPointAlbedo.getWidth(), primaryViewPointAlbedo.getHeight(), Bitmap.Config.ARGB_8888));
        mCropImageView.setVisibility(View.VISIBLE);
        // The next button does nothing until this flag is set, and discard is enabled at the same
        // moment.
        mSelectBtnEnabled = true;
        mDiscardBtn.setEnabled(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mCropImageView = findViewById(R.id.crop_image_view);
        mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
        mCropImageView.setAutoZoomEnabled(false);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setAspectRatio(1, 1);

        TextView nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(v -> {
            String currentUserId = ApolloApp.getCurrentUserId(ProfilePhotoPreviewActivity.this);
            // Both a loaded preview and a signed-in user are required; otherwise the click is
            // ignored.
            if (mSelectBtnEnabled && currentUserId != null) {
                // Cropping mutates mMultiviewImage in place, so it has to run before
                // getCroppedImageFile encodes that object.
                cropMultiviewImage(mMultiviewImage);
                Intent returnIntent = new Intent();
                Uri croppedUri = getCroppedImageFile();
                // A null URI means encoding or saving failed, and the screen closes as cancelled.
                if (croppedUri == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                mFileUri = croppedUri;
                returnIntent.setData(mFileUri);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        mDiscardBtn = findViewById(R.id.discard_btn);
        mDiscardBtn.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Nullable
    private Uri getCroppedImageFile() {
        // Encodes at quality 90 on the common pool, but get() blocks the click thread until it
        // finishes.
        CompletableFuture<byte[]> bytesFuture = CompletableFuture.supplyAsync(() -> MultiviewImageEncoder.getDefault().encode(mMultiviewImage, 90));
        try {
            byte[] jpgEncodedArray = bytesFuture.get();
            // mFileUri still points at the original file here, because it is only replaced after
            // this method returns, so the EXIF tags come from the source.
            File tempFileInCache = FileUtil.saveToTempFileInCache(this,
                    FileUtil.copyOriginalExifTags(this, mFileUri, getCacheDir(), jpgEncodedArray),
                    Bitmap.CompressFormat.JPEG);
            return Uri.fromFile(tempFileInCache);
        } catch (IOException | ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Albedo and disparity are cut with the same rectangle so they stay aligned, and a view point
     * without disparity only has its albedo cropped.
     */
    void cropMultiviewImage(MultiviewImage multiviewImage) {
        for (ViewPoint viewPoint : multiviewImage.getViewPoints()) {
            viewPoint.setAlbedo(cropBitmap(viewPoint.getAlbedo()));
            Bitmap disparity = viewPoint.getDisparity();
            if (disparity != null) {
                viewPoint.setDisparity(cropBitmap(disparity));
            }
        }
    }

    private Bitmap cropBitmap(@NonNull Bitmap originalBitmap) {
        Rect rect = mCropImageView.getCropRect();
        // The rectangle comes from the blank bitmap's coordinates, so each bitmap must be at least
        // that large, or createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(originalBitmap, rect.left, rect.top, rect.width(), rect.height());
    }

}
