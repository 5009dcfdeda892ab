package com.welterex.androidsdk.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The synthesizer's own rules, with a recording backend in place of the native library (which
 * can't load here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiviewSynthesizer2Test {
    private final RecordingBackend backend = new RecordingBackend();
    private final RecordingStereoProcessor stereo = new RecordingStereoProcessor();
    private final MultiviewSynthesizer2 synthesizer = new MultiviewSynthesizer2(
            RuntimeEnvironment.getApplication(), backend, stereo,
            new MonoDisparityProcessorImpl(backend), new BitmapSizeChecker(backend));

    @Test
    public void disparityComesFromTheProcessorThatFitsTheViews() {
        synthesizer.populateDisparityMaps(image(1, false, null));
        assertEquals(1, backend.monoCalls);
        assertEquals(0, stereo.calls);

        // Maps present, gain given: only the missing convergence is estimated, the given gain stays.
        MultiviewImage estimated = synthesizer.populateDisparityMaps(image(2, true, 2f));
        assertEquals(1, stereo.calls);
        assertFalse(stereo.lastRequiresMapEstimate);
        assertEquals(2f, estimated.getGain(), 0f);
        assertEquals(0.3f, estimated.getConvergence(), 0f);

        // Nothing missing: no processor runs.
        MultiviewImage complete = image(2, true, 2f);
        complete.setConvergence(0.1f);
        synthesizer.populateDisparityMaps(complete);
        assertEquals(1, stereo.calls);
    }

    @Test
    public void quadIsSynthesizedFromFourViewpointsAndMarkedReconverged() {
        assertThrows(IllegalArgumentException.class, () -> synthesizer.synthesizeViews(image(2, true, 1f), 0));
        MultiviewImage pair = image(2, true, 1f);
        assertSame(pair, synthesizer.synthesizeViews(pair, 2));

        MultiviewImage quad = synthesizer.synthesizeFourViews(image(2, true, 1.5f));
        assertEquals(4, backend.lastViewpointCount);
        assertEquals(4, quad.getViewPoints().size());
        assertEquals(1f, quad.getGain(), 0f);
        assertEquals(0f, quad.getConvergence(), 0f);
    }

    private static MultiviewImage image(int views, boolean withDisparity, Float gain) {
        MultiviewImage image = new MultiviewImage();
        for (int i = 0; i < views; i++) {
            Bitmap albedo = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
            image.getViewPoints().add(new ViewPoint(albedo,
                    withDisparity ? Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888) : null, i, 0f));
        }
        image.setGain(gain);
        return image;
    }

    private static class RecordingStereoProcessor implements DisparityProcessor {
        int calls;
        boolean lastRequiresMapEstimate;

        @Override
        public void initializeStereoDisparityNN() {
        }

        @Override
        public MultiviewImage populateDisparityMap(MultiviewImage image, boolean useNeuralDisparity,
                                                   boolean requiresDisparityMapSourceEstimate) {
            calls++;
            lastRequiresMapEstimate = requiresDisparityMapSourceEstimate;
            MultiviewImage result = new MultiviewImage(image);
            result.setGain(5f);
            result.setConvergence(0.3f);
            return result;
        }
    }

    private static class RecordingBackend implements MultiviewSynthesisBackend {
        int monoCalls;
        int lastViewpointCount;

        @Override
        public float[] getDisparityMinMax(MultiviewImage image) {
            return new float[]{0f, 1f};
        }

        @Override
        public void getEvenlySpacedViewpointPatternFixedFov(float[] outViewpoints) {
            for (int i = 0; i < outViewpoints.length; i++) {
                outViewpoints[i] = i / (float) (outViewpoints.length - 1);
            }
        }

        @Override
        public void nativePopulateMonoDisparityInfo(MultiviewImage image) {
            monoCalls++;
        }

        @Override
        public void populateDisparityInfo(MultiviewImage image, boolean vertical) {
        }

        @Override
        public MultiviewImage synthesizeViews(MultiviewImage image, float[] viewpoints,
                                              float preconvergence, boolean verticalSynthesizer) {
            lastViewpointCount = viewpoints.length;
            MultiviewImage result = new MultiviewImage();
            for (float viewpoint : viewpoints) {
                ViewPoint source = image.getViewPoints().get(0);
                result.getViewPoints().add(new ViewPoint(source.getAlbedo(), source.getDisparity(), viewpoint, 0f));
            }
            return result;
        }

        @Override
        public Bitmap toTiledBitmap(MultiviewImage image) {
            return null;
        }
    }
}
