package com.selvaria.holocam;

public enum CaptureMode {

    /**
     * Preview and capture sizes are 16:9 in both modes. The 640x360 photo preview is one sixth of
     * the 3840x2160 still per axis.
     */
    PHOTO_MODE(640, 360,    // preview frame dims
            3840, 2160,     // still image frame dims (4k UHD)
            false),         // no binning for still image capture mode
    VIDEO_1080P_MODE(1920, 1080,  // preview frame dims
            1920, 1080,      // video frame dims
            true);           // binning for video capture mode

    final int mPreviewWidth;
    final int mPreviewHeight;
    final int mPictureLongAxis;
    final int mPictureShortAxis;
    final boolean mBinning;

    CaptureMode(int previewWidth, int previewHeight,
                int pictureLongAxis, int pictureShortAxis,
                boolean binning) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mPictureLongAxis = pictureLongAxis;
        mPictureShortAxis = pictureShortAxis;
        mBinning = binning;
    }
}
