package com.selvaria.holopix.profile;

import com.selvaria.holopix.R;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Lets the user choose a wide (16:9) rectangular crop of a multiview image for the profile's cover.
 * Returns the cropped, re-encoded file as the result Uri, as the profile photo preview does.
 */
public class CoverPhotoPreviewActivity extends ProfilePhotoPreviewActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        CropImageView cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setAspectRatio(16, 9);
    }
}
