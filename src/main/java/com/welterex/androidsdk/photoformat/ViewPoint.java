/*
 * Holds one view's color bitmap, an optional disparity bitmap and its location as an x, y point.
 * The deprecated mono-disparity members read and write the same disparity field, so each view has
 * at most one disparity. The copy constructor shares the bitmaps but gives the copy its own
 * location point.
 */
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Contains all image data, albedo and disparity, of a single viewpoint.
 */

public class ViewPoint {
    @NonNull
    public Bitmap mAlbedo;
    @Nullable
    public Bitmap mDisparity;
    /**
     * The reference is final but the point is mutable: getLocation returns this object, so changes
     * made through it move the view.
     */
    @NonNull
    public final PointF mLocation;

    public ViewPoint(@NonNull Bitmap albedo, @Nullable Bitmap disparity, float x, float y) {
        mAlbedo = Objects.requireNonNull(albedo);
        setDisparity(disparity);
        mLocation = new PointF(x, y);
    }

    /**
     * Deprecated constructor that also accepts a mono disparity; at most one of the two disparities may be given.
     */
    @Deprecated
    public ViewPoint(@NonNull Bitmap albedo, @Nullable Bitmap disparity, @Nullable Bitmap mono_disparity, float x, float y) {
        mAlbedo = Objects.requireNonNull(albedo);
        // Passing both disparities throws; passing one stores it in the single disparity field,
        // and passing neither leaves it null.
        if (disparity != null && mono_disparity != null) {
            throw new IllegalStateException("Monodisparity is deprecated");
        } else if (disparity != null){
            setDisparity(disparity);
        } else {
            // otherwise use mono_disparity, which may be null
            setDisparity(mono_disparity);
        }
        mLocation = new PointF(x, y);
    }

    public ViewPoint(ViewPoint original_point) {
        this(original_point.getAlbedo(), original_point.getDisparity(), original_point.getLocation().x, original_point.getLocation().y);
    }

    @NonNull
    public Bitmap getAlbedo() {
        return mAlbedo;
    }

    @Nullable
    public Bitmap getDisparity() {
        return mDisparity;
    }

    public PointF getLocation() {
        return mLocation;
    }

    @Nullable
    @Deprecated
    public Bitmap getMonoDisparity() {
        return getDisparity();
    }

    /**
     * Exact float comparison: only a location of precisely (0, 0) counts, so an x of 0.0001 makes
     * a view non-primary.
     */
    public boolean isPrimaryView() {
        return mLocation.x == 0 && mLocation.y == 0;
    }

    public void setAlbedo(@NonNull Bitmap albedo) {
        mAlbedo = Objects.requireNonNull(albedo);
    }

    public void setDisparity(@Nullable Bitmap disparity) {
        mDisparity = disparity;
    }

    public void setLocation(float x, float y) {
        mLocation.x = x;
        mLocation.y = y;
    }

    @Deprecated
    public void setMonoDisparity(@Nullable Bitmap disparity) {
        setDisparity(disparity);
    }

    public void setXLocation(float x) {
        mLocation.x = x;
    }

    public void setYLocation(float y) {
        mLocation.y = y;
    }
}
