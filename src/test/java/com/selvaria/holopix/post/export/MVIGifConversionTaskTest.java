/*
 * Two solid frames, each 101 by 480, go through the export's GIF task, and the test then reads the
 * file the task's future gives. The frames are 101 pixels wide, an odd number, so the expected GIF
 * width of 100 shows the width was brought down to an even value.
 */
package com.selvaria.holopix.post.export;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/** The export screen's GIF animation: frames scaled to 480 px high, on an even width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MVIGifConversionTaskTest {
    @Test
    public void framesBecomeA480PixelHighGifOfEvenWidth() throws Exception {
        Bitmap left = Bitmap.createBitmap(101, 480, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.RED);
        Bitmap right = Bitmap.createBitmap(101, 480, Bitmap.Config.ARGB_8888);
        right.eraseColor(Color.BLUE);
        CompletableFuture<File> future = new CompletableFuture<>();

        // Running the work through Runnable::run keeps it on the calling thread.
        new MVIGifConversionTask(Arrays.asList(left, right), future).executeOnExecutor(Runnable::run);
        // Idling the main looper runs whatever the task posted there before the future is read.
        shadowOf(Looper.getMainLooper()).idle();

        byte[] gif = Files.readAllBytes(future.get().toPath());
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        // GIF stores the logical screen width in bytes 6 and 7, low byte first.
        assertEquals(100, (gif[6] & 0xff) | (gif[7] & 0xff) << 8);
        assertEquals(480, (gif[8] & 0xff) | (gif[9] & 0xff) << 8);
    }
}
