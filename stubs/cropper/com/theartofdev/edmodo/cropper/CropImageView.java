/*
 * Stand-in for CropImageView of android-image-cropper (com.theartofdev.edmodo:android-image-cropper,
 * not served by the registries here). It shows the bitmap; the crop window is the largest centred
 * rectangle of the set aspect ratio (the whole bitmap when the ratio is not fixed), and
 * getCropRect() returns it in bitmap pixels. No touch handles.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropShape { RECTANGLE, OVAL }

    private Bitmap mBitmap;
    private CropShape mCropShape = CropShape.RECTANGLE;
    private boolean mFixedAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixedAspectRatio = true;
    }

    /** The crop window in bitmap pixels, or null when no bitmap is set. */
    public Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (!mFixedAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = Math.min(width, height * mAspectRatioX / mAspectRatioY);
        int cropHeight = cropWidth * mAspectRatioY / mAspectRatioX;
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }
}
