package com.welterex.androidsdk.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The synthesizer as the app builds it (neural stereo disparity, the host's native library
 * stand-in): which processor fills the disparity, and how a quad is made of the source views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiviewSynthesizer2Test {
    private final MultiviewSynthesizer2 synthesizer =
            MultiviewSynthesizer2.createMultiviewSynthesizer(RuntimeEnvironment.getApplication());

    @Test
    public void stereoDisparityComesFromTheNetworkAtItsScaleAndGivenGainStays() {
        MultiviewImage pair = image(Color.RED, Color.BLUE);
        pair.setGain(2f);
        MultiviewImage estimated = synthesizer.populateDisparityMaps(pair);
        assertEquals(DisparitySource.NEURAL_STEREO, estimated.getDisparitySource());
        // 640x480 scaled to about 960*240 pixels keeps its aspect ratio.
        Bitmap disparity = estimated.getViewPoints().get(1).getDisparity();
        assertEquals(554, disparity.getWidth());
        assertEquals(415, disparity.getHeight());
        assertEquals(2f, estimated.getGain(), 0f);
        assertNotNull(estimated.getConvergence());
    }

    @Test
    public void quadTakesTheNearestSourceViewRowByRow() {
        Bitmap quad = synthesizer.toQuadBitmap(image(Color.RED, Color.BLUE));
        assertEquals(1280, quad.getWidth());
        assertEquals(960, quad.getHeight());
        assertEquals(Color.RED, quad.getPixel(700, 10));
        assertEquals(Color.BLUE, quad.getPixel(10, 500));

        // A single picture is estimated alone and each view keeps its size.
        MultiviewImage single = synthesizer.synthesizeFourViews(image(Color.GREEN));
        assertEquals(4, single.getViewPoints().size());
        assertEquals(640, single.getViewPoints().get(3).getAlbedo().getWidth());
        assertEquals(0f, single.getConvergence(), 0f);
    }

    private static MultiviewImage image(int... colours) {
        MultiviewImage image = new MultiviewImage();
        for (int i = 0; i < colours.length; i++) {
            Bitmap albedo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            albedo.eraseColor(colours[i]);
            image.getViewPoints().add(new ViewPoint(albedo, null, i, 0f));
        }
        return image;
    }
}
