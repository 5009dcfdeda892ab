/*
 * Builds multiview images and image files in memory or in the cache directory, passes them through
 * the default encoder and decoder, and checks view counts, sizes, metadata and pixel colours.
 * Every encode, decode and file-type call goes through background(), which runs the work on
 * another thread and waits for it. Colours read back from JPEG data are compared with a tolerance
 * of 8 because JPEG is lossy. Only the disparity pixels in the round trip are compared exactly.
 * Files are told apart by their bytes and, for the side-by-side case, by their name.
 */
package com.welterex.androidsdk.photoformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/** Multiview photo formats through the decoder and encoder the app takes from getDefault(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiviewImageFormatTest {

    @Test
    public void h4vRoundTripKeepsViewsDisparityAndValues() {
        // Two 16x8 views, a red one with gray disparity at x 0 and a blue one with white disparity
        // at x 1; gain, convergence and disparity source are given values other than their
        // defaults so the round trip can show they survive.
        MultiviewImage image = new MultiviewImage();
        image.getViewPoints().add(new ViewPoint(solid(16, 8, Color.RED), solid(16, 8, Color.GRAY), 0f, 0f));
        image.getViewPoints().add(new ViewPoint(solid(16, 8, Color.BLUE), solid(16, 8, Color.WHITE), 1f, 0f));
        image.setGain(1.5f);
        image.setConvergence(0.25f);
        image.setDisparitySource(DisparitySource.NEURAL_STEREO);

        byte[] bytes = background(() -> MultiviewImageEncoder.getDefault().encode(image));
        MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();
        // The encoder's own output is recognised as the binary H4V type.
        assertEquals(MultiviewFileType.H4V_BINARY, decoder.getFileType(bytes));
        MultiviewImage decoded = background(() -> decoder.decode(bytes));

        assertEquals(2, decoded.getViewPoints().size());
        assertEquals(1.5f, decoded.getGain(), 0f);
        assertEquals(0.25f, decoded.getConvergence(), 0f);
        // Pre-convergence was never set, so it comes back null.
        assertNull(decoded.getPreConvergence());
        assertEquals(DisparitySource.NEURAL_STEREO, decoded.getDisparitySource());
        ViewPoint right = decoded.getViewPoints().get(1);
        assertEquals(1f, right.getLocation().x, 0f);
        assertEquals(16, right.getAlbedo().getWidth());
        assertEquals(Color.WHITE, right.getDisparity().getPixel(3, 3));
        // (8, 4) is the centre of the 16x8 view.
        int rightColour = right.getAlbedo().getPixel(8, 4);
        assertEquals(255, Color.blue(rightColour), 8);
        assertEquals(255, Color.red(decoded.getViewPoints().get(0).getAlbedo().getPixel(8, 4)), 8);

        // A cap on the pixel count shrinks every view.
        MultiviewImage small = background(() -> decoder.decode(bytes, 32));
        assertEquals(8, small.getViewPoints().get(1).getAlbedo().getWidth());
    }

    @Test
    public void plainJpegIsASingleViewImageWithFlatDisparity() {
        byte[] jpeg = jpeg(solid(8, 8, Color.GREEN));
        MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();
        // A plain JPEG reports H4V_XMP and decodes to one view whose disparity is filled with
        // mid-gray, 128 in each channel.
        assertEquals(MultiviewFileType.H4V_XMP, decoder.getFileType(jpeg));
        MultiviewImage picture = background(() -> decoder.decode(jpeg));
        assertEquals(1, picture.getViewPoints().size());
        assertEquals(Color.rgb(128, 128, 128), picture.getViewPoints().get(0).getDisparity().getPixel(4, 4));
    }

    @Test
    public void defaultProfilePictureIsASingleViewH4vImage() throws Exception {
        byte[] bytes = IOUtils.toByteArray(RuntimeEnvironment.getApplication().getAssets().open("profile_pic_h4v.jpg"));
        MultiviewImage picture = background(() -> MultiviewImageDecoder.getDefault().decode(bytes));
        assertEquals(1, picture.getViewPoints().size());
        // The bundled profile picture decodes to one view with a 320-pixel-wide disparity map.
        assertEquals(320, picture.getViewPoints().get(0).getDisparity().getWidth());
    }

    @Test
    public void filesAreToldByNameAndLayout() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Bitmap sideBySide = solid(16, 8, Color.RED);
        sideBySide.eraseColor(Color.RED);
        // Paints columns 8 to 15 blue, so the left half stays red and the right half is blue.
        for (int x = 8; x < 16; x++) {
            for (int y = 0; y < 8; y++) {
                sideBySide.setPixel(x, y, Color.BLUE);
            }
        }
        // The same bytes are written again below as IMG_plain.jpg and report H4V_XMP, so the
        // "_2x1" name is what makes this one TWO_BY_ONE.
        File twoByOne = write(new File(dir, "IMG_20200101_2x1.jpg"), jpeg(sideBySide));
        // An MPO holds two JPEGs; here the second starts in a later 4096-byte block.
        ByteArrayOutputStream mpo = new ByteArrayOutputStream();
        byte[] first = jpeg(solid(8, 8, Color.RED));
        mpo.write(first);
        // Zero padding up to 4096 bytes makes the second JPEG start at offset 4096; this needs the
        // first JPEG to be shorter than 4096 bytes.
        mpo.write(new byte[4096 - first.length]);
        mpo.write(jpeg(solid(8, 8, Color.BLUE)));
        File stereo = write(new File(dir, "DSCF0001.MPO"), mpo.toByteArray());
        File plain = write(new File(dir, "IMG_plain.jpg"), jpeg(sideBySide));
        Application context = RuntimeEnvironment.getApplication();
        MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();

        assertEquals(MultiviewFileType.TWO_BY_ONE, background(() -> decoder.getFileType(context, Uri.fromFile(twoByOne))));
        assertEquals(MultiviewFileType.MPO, background(() -> decoder.getFileType(context, Uri.fromFile(stereo))));
        assertEquals(MultiviewFileType.H4V_XMP, background(() -> decoder.getFileType(context, Uri.fromFile(plain))));

        // The 16-wide picture splits into two 8-wide views: red on the left, blue on the right.
        MultiviewImage pair = background(() -> decoder.decode(context, Uri.fromFile(twoByOne)));
        assertEquals(2, pair.getViewPoints().size());
        assertEquals(8, pair.getViewPoints().get(0).getAlbedo().getWidth());
        assertEquals(255, Color.red(pair.getViewPoints().get(0).getAlbedo().getPixel(3, 3)), 8);
        assertEquals(255, Color.blue(pair.getViewPoints().get(1).getAlbedo().getPixel(3, 3)), 8);

        MultiviewImage mpoImage = background(() -> decoder.decode(context, Uri.fromFile(stereo)));
        assertEquals(2, mpoImage.getViewPoints().size());
        assertEquals(255, Color.blue(mpoImage.getViewPoints().get(1).getAlbedo().getPixel(3, 3)), 8);
        // Two small JPEGs back to back share one block; both are still found.
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // With no padding, the second JPEG starts right after the first one ends.
        packed.write(first);
        packed.write(jpeg(solid(8, 8, Color.BLUE)));
        File packedMpo = write(new File(dir, "DSCF0002.MPO"), packed.toByteArray());
        MultiviewImage packedImage = background(() -> decoder.decode(context, Uri.fromFile(packedMpo)));
        assertEquals(255, Color.blue(packedImage.getViewPoints().get(1).getAlbedo().getPixel(3, 3)), 8);

        // A plain picture read as a cross-eyed pair on the caller's word: the right half comes first.
        MultiviewImage crossed = background(() -> decoder.decode(context, Uri.fromFile(plain), ImageLayoutType.TWO_BY_ONE_CROSSED));
        assertEquals(255, Color.blue(crossed.getViewPoints().get(0).getAlbedo().getPixel(3, 3)), 8);
    }

    /**
     * supplyAsync runs the supplier on the common pool, and join rethrows any failure wrapped in a
     * CompletionException.
     */
    private static <T> T background(Supplier<T> work) {
        return CompletableFuture.supplyAsync(work).join();
    }

    /**
     * An ARGB_8888 bitmap filled with a single colour.
     */
    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * The stream is closed before the file is returned, so anything that reads the file sees all
     * of its bytes.
     */
    private static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
