/*
 * Stand-in for the vendor's native view-synthesis library androidsdk-sbs, which can't load on the
 * JVM: a Robolectric shadow of NativeMultiviewLibImpl, registered for the whole host in
 * src/test/resources/robolectric.properties, so the app loads it as a device loads its native
 * library. Its static initializer loads nothing; each native method does plain work from the
 * bitmaps it is given. A disparity map is a grey bitmap whose red channel / 255 is the disparity.
 */
package com.welterex.androidsdk.sbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.welterex.androidsdk.sbs.NativeMultiviewLibImpl", isInAndroidSdk = false)
public class ShadowNativeMultiviewLibImpl {
    /** The grey of a flat disparity map: every pixel at the zero-parallax plane. */
    private static final int FLAT_DISPARITY = 128;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The smallest and largest disparity found in the views' maps, {0, 0} when none has one. */
    @Implementation
    protected float[] getDisparityMinMax(MultiviewImage image) {
        int min = 255;
        int max = 0;
        for (ViewPoint view : image.getViewPoints()) {
            Bitmap disparity = view.getDisparity();
            if (disparity == null) {
                continue;
            }
            int[] pixels = new int[disparity.getWidth() * disparity.getHeight()];
            disparity.getPixels(pixels, 0, disparity.getWidth(), 0, 0, disparity.getWidth(), disparity.getHeight());
            for (int pixel : pixels) {
                min = Math.min(min, Color.red(pixel));
                max = Math.max(max, Color.red(pixel));
            }
        }
        return min > max ? new float[]{0f, 0f} : new float[]{min / 255f, max / 255f};
    }

    /** Viewpoints spaced evenly from the first source view (0) to the second (1). */
    @Implementation
    protected void getEvenlySpacedViewpointPatternFixedFov(float[] outViewpoints) {
        for (int i = 0; i < outViewpoints.length; i++) {
            outViewpoints[i] = outViewpoints.length == 1 ? 0f : i / (float) (outViewpoints.length - 1);
        }
    }

    @Implementation
    protected void nativePopulateMonoDisparityInfo(MultiviewImage image) {
        populateDisparityInfo(image, false);
    }

    /**
     * Gives each view without a map a flat one of its albedo's size; a missing gain becomes 1 and a
     * missing convergence the maps' mean disparity, moved to the range -1..1.
     */
    @Implementation
    protected void populateDisparityInfo(MultiviewImage image, boolean vertical) {
        for (ViewPoint view : image.getViewPoints()) {
            if (view.getDisparity() == null) {
                Bitmap flat = Bitmap.createBitmap(view.getAlbedo().getWidth(), view.getAlbedo().getHeight(),
                        Bitmap.Config.ARGB_8888);
                flat.eraseColor(Color.rgb(FLAT_DISPARITY, FLAT_DISPARITY, FLAT_DISPARITY));
                view.setDisparity(flat);
            }
        }
        if (image.getGain() == null) {
            image.setGain(1f);
        }
        if (image.getConvergence() == null) {
            float[] minMax = getDisparityMinMax(image);
            image.setConvergence(minMax[0] + minMax[1] - 1f);
        }
    }

    /**
     * One view per viewpoint, in order: a copy of the albedo and disparity of the source view
     * nearest to it along the axis the source views lie on.
     */
    @Implementation
    protected MultiviewImage synthesizeViews(MultiviewImage image, float[] viewpoints,
                                             float preconvergence, boolean verticalSynthesizer) {
        MultiviewImage result = new MultiviewImage();
        result.setDisparitySource(image.getDisparitySource());
        for (float viewpoint : viewpoints) {
            ViewPoint nearest = image.getViewPoints().get(0);
            for (ViewPoint view : image.getViewPoints()) {
                if (Math.abs(position(view) - viewpoint) < Math.abs(position(nearest) - viewpoint)) {
                    nearest = view;
                }
            }
            Bitmap disparity = nearest.getDisparity();
            result.getViewPoints().add(new ViewPoint(nearest.getAlbedo().copy(Bitmap.Config.ARGB_8888, true),
                    disparity == null ? null : disparity.copy(Bitmap.Config.ARGB_8888, true), viewpoint, 0f));
        }
        return result;
    }

    /** The views tiled row by row, view 0 top left, on a grid of ceil(sqrt(n)) columns (four views: 2x2). */
    @Implementation
    protected Bitmap toTiledBitmap(MultiviewImage image) {
        int count = image.getViewPoints().size();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        Bitmap first = image.getViewPoints().get(0).getAlbedo();
        Bitmap tiled = Bitmap.createBitmap(first.getWidth() * columns, first.getHeight() * rows,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiled);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(image.getViewPoints().get(i).getAlbedo(),
                    (i % columns) * first.getWidth(), (i / columns) * first.getHeight(), null);
        }
        return tiled;
    }

    /** A view's place along its pair's axis: the source views lie on x or on y. */
    private static float position(ViewPoint view) {
        return view.getLocation().x + view.getLocation().y;
    }
}
