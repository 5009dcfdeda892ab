/*
 * Holds the views of one multiview photo plus optional tuning values. Setters range-check each
 * value, and validateFields checks the whole image before use. Decoders fill the view list through
 * getViewPoints. The copy constructor rebuilds an image through the same setters, so its values
 * are validated again.
 */
package com.welterex.androidsdk.photoformat;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.h4v_jpg.AspectRatioUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MultiviewImage {
    /**
     * The list object never changes; callers add and remove views through getViewPoints, which
     * returns this same list.
     */
    @NonNull
    public final List<ViewPoint> mViewPoints = new ArrayList<>();
    // Where the disparity of this image comes from.
    @NonNull
    public DisparitySource disparitySource = DisparitySource.UNKNOWN;
    // Gain of the source material.
    public @Nullable
    Float gain;  // In the range (0, 10] or null.
    public @Nullable
    Float convergence; // In the range -1~1 or null.

    public @Nullable
    Float preConvergence; // In the range -1~1 or null.

    public @Nullable
    Float depthOfFieldMultiplier;

    /**
     * When true, validateFields requires gain, convergence, preConvergence, at least two views and
     * a disparity map on every view.
     */
    public boolean isCAI = false;

    /**
     * New images start with LIGHTFIELD; the copy constructor carries the source's mode over.
     */
    @NonNull
    public ViewMode defaultViewMode = ViewMode.LIGHTFIELD;

    @NonNull
    public ViewMode getDefaultViewMode() {
        return defaultViewMode;
    }

    public void setDefaultViewMode(@NonNull ViewMode defaultViewMode) {
        this.defaultViewMode = defaultViewMode;
    }

    public @Nullable
    Float getConvergence() {
        return convergence;
    }

    public @Nullable
    Float getDepthOfFieldMultiplier() {
        return depthOfFieldMultiplier;
    }

    public @NonNull
    DisparitySource getDisparitySource() {
        return disparitySource;
    }

    public @Nullable
    Float getGain() {
        return gain;
    }

    public @Nullable
    boolean getIsCAI() {
        return isCAI;
    }

    public @Nullable
    Float getPreConvergence() {
        return preConvergence;
    }

    public List<ViewPoint> getViewPoints() {
        return mViewPoints;
    }

    /**
     * Bounds are inclusive: 1.0 is stored and 1.01 throws; null clears the value.
     */
    public void setConvergence(@FloatRange(from = -1.00f, to = 1.00f) @Nullable Float convergence) {
        if (convergence != null && (convergence < -1 || convergence > 1)) {
            throw new IllegalArgumentException("Illegal convergence value: " + convergence);
        }
        this.convergence = convergence;
    }

    public void setDepthOfFieldMultiplier(@FloatRange(from = 0f, fromInclusive = false) @Nullable
                                                  Float depthOfFieldMultiplier) {
        // Only strictly positive values pass, so 0 throws; null clears the value.
        if (depthOfFieldMultiplier != null && depthOfFieldMultiplier <= 0) {
            throw new IllegalArgumentException(
                    "Illegal depth of field value: " + depthOfFieldMultiplier);
        }
        this.depthOfFieldMultiplier = depthOfFieldMultiplier;
    }

    public void setDisparitySource(@NonNull final DisparitySource disparitySource) {
        this.disparitySource = Objects.requireNonNull(disparitySource);
    }

    /**
     * Zero is excluded and ten is allowed: 0 throws and 10 is stored; null clears the value.
     */
    public void setGain(@FloatRange(from = 0f, fromInclusive = false, to = 10f) @Nullable Float gain) {
        if (gain != null && (gain <= 0 || gain > 10)) {
            throw new IllegalArgumentException("Illegal gain value: " + gain);
        }
        this.gain = gain;
    }

    public void setIsCAI(@NonNull boolean isCAI) {
        this.isCAI = Objects.requireNonNull(isCAI);
    }

    public void setPreConvergence(@FloatRange(from = -1.00f, to = 1.00f) @Nullable Float preConvergence) {
        if (preConvergence != null && (preConvergence < -1 || preConvergence > 1)) {
            throw new IllegalArgumentException("Illegal preconvergence value: " + preConvergence);
        }
        this.preConvergence = preConvergence;
    }

    /**
     * Checks that the image is consistent; throws IllegalStateException otherwise.
     */
    public void validateFields() {
        // Checks run in order and stop at the first failure: view count, then single-view
        // disparity, then aspect ratios, then the converged-at-infinity rules.
        if (mViewPoints.size() <= 0) {
            throw new IllegalStateException("Must include at least 1 view.");
        } else if (mViewPoints.size() == 1) {
            // With one view, its disparity map is required; with two or more views, none is needed
            // unless isCAI is set.
            if (mViewPoints.get(0).getDisparity() == null) {
                throw new IllegalStateException("Single viewpoint image should have disparity");
            }
        }
        if (!AspectRatioUtil.areAspectRatiosConsistent(this)) {
            throw new IllegalStateException("All aspect ratios must match");
        }

        if (isCAI) {
            if (gain == null || convergence == null || preConvergence == null) {
                throw new IllegalStateException("A converged-at-infinity image must have gain, convergence, and preconvergence.");
            }
            if (mViewPoints.size() < 2) {
                throw new IllegalStateException("A converged-at-infinity mv image must have more than 1 view point.");
            }

            for (ViewPoint viewPoint : mViewPoints) {
                if (viewPoint.getDisparity() == null) {
                    throw new IllegalStateException("A converged-at-infinity image must have disparity map for each of its view point.");
                }
            }
        }
    }


    /**
     * Copy Constructor
     */
    public MultiviewImage(final MultiviewImage other) {
        // Only the list is new; the ViewPoint objects are shared with the source, so changing a
        // view's location or bitmaps here also changes the source.
        mViewPoints.addAll(other.mViewPoints);
        // Going through the setters re-checks the ranges, so an out-of-range value written
        // directly into the source's public field makes this constructor throw.
        this.setGain(other.getGain());
        this.setConvergence(other.getConvergence());
        this.setPreConvergence(other.getPreConvergence());
        this.setDepthOfFieldMultiplier(other.getDepthOfFieldMultiplier());
        this.setDisparitySource(other.getDisparitySource());
        this.setIsCAI(other.getIsCAI());
        this.setDefaultViewMode(other.defaultViewMode);
    }

    /**
     * Default constructor.
     */
    public MultiviewImage() {
    }
}
