package com.welterex.androidsdk.photoformat;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.welterex.androidsdk.photoformat.utils.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image data into MultiviewImage.
 */
public abstract class MultiviewImageDecoder {

    /**
     * Returns the greatest power of 2 that is less then or equal to the sqrt of
     * the given image_scale_factor. If the scalar is less than 2, we return 1.
     *
     * @param source_pixels Original size of the image we are reading in
     * @param target_pixels Goal number of pixels, i.e., the max width*height
     * @return The optimal sampling scale (1/2, 1/4, 1/8, etc.) to make the source
     * closer to the target.
     */
    public static int getDecodeScalar(int source_pixels, int target_pixels) {
        // Ratio of source pixels to target pixels. Its square root is the per-axis shrink factor.
        float size_difference = (float) source_pixels / (float) target_pixels;
        float difference = (float) Math.sqrt(size_difference);
        int decode_scalar = 1;
        // Keeps the largest power of two not above the per-axis factor. For example, 12,000,000 /
        // 1,000,000 gives sqrt 3.46 and a scalar of 2, while 16,000,000 / 1,000,000 gives 4. A
        // source at or below the target gives 1.
        while (decode_scalar * 2 <= difference) {
            decode_scalar *= 2;
        }
        return decode_scalar;
    }

    public static MultiviewImageDecoder getDefault() {
        // A new decoder is created on every call.
        return new CompositeMultiviewDecoder();
    }

    /**
     * Decodes the input data, check for exceptions and inflates a multiview image if it can.
     *
     * @return the decoded output, and null if it can't be decoded by this instance.
     */
    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final byte[] data) {
        // This check is outside the try, so anything it raises reaches the caller instead of being
        // turned into null.
        ThreadUtils.assertBackgroundThread();
        try {
            // -1 is passed whenever the caller gives no resolution.
            return unsafeDecode(data, -1);
        } catch (Exception e) {
            // Only the message is logged, and null is returned. Callers cannot tell "not this
            // format" from "failed to decode".
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final byte[] data, final int maxResolution) {
        ThreadUtils.assertBackgroundThread();
        try {
            return unsafeDecode(data, maxResolution);
        } catch (Exception e) {
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }


    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final Context context, @NonNull final Uri uri) {
        ThreadUtils.assertBackgroundThread();
        try {
            return unsafeDecode(context, uri, -1, null);
        } catch (Exception e) {
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final Context context, @NonNull final Uri uri, final int maxResolution) {
        ThreadUtils.assertBackgroundThread();
        try {
            return unsafeDecode(context, uri, maxResolution, null);
        } catch (Exception e) {
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final Context context, @NonNull final Uri uri, ImageLayoutType imageLayoutType) {
        ThreadUtils.assertBackgroundThread();
        try {
            return unsafeDecode(context, uri, -1, imageLayoutType);
        } catch (Exception e) {
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public final MultiviewImage decode(@NonNull final Context context, @NonNull final Uri uri, int maxResolution, ImageLayoutType imageLayoutType) {
        ThreadUtils.assertBackgroundThread();
        try {
            return unsafeDecode(context, uri, maxResolution, imageLayoutType);
        } catch (Exception e) {
            Log.w(MultiviewImageDecoder.class.getSimpleName(), "Failed to decode image: " + e.getMessage());
        }
        return null;
    }

    /**
     * Unsafe means that this method can raise exceptions.
     * It may be not possible to decode a subset of images that
     * this decoder has been designed to handle.
     *
     * @param raw    Byte Array of the source file
     * @param maxRes maximum resolution of the output file
     * @return The decoded MultiviewImage
     */
    @Nullable
    @WorkerThread
    public abstract MultiviewImage unsafeDecode(@NonNull byte[] raw, int maxRes) throws Exception;

    /**
     * Attempts to do a quick check to get the file type from the raw data without fully decoding the image.
     * This is used as an inefficient fallback if the file type cannot be determined from the Uri. It should
     * be avoided because the byte array can create memory pressure.
     * May return null if the file type can't be determined.
     */
    @Nullable
    @WorkerThread
    public abstract MultiviewFileType getFileType(@NonNull byte[] raw);

    /**
     * Called if getFileType(Context, Uri) is not overridden. Can be slow.
     */
    @Nullable
    @WorkerThread
    public MultiviewFileType getFileType(@NonNull final Context context, @NonNull final Uri uri) {
        ThreadUtils.assertBackgroundThread();
        // Files larger than 32 MB are not read.
        int returnedBytesLimit = 32 * 1024 * 1024;

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            //noinspection ConstantConditions
            if (is == null) {
                // openInputStream can return null for some providers, even though its annotation
                // says otherwise.
                return null;
            }
            byte[] data;
            data = IOUtils.readLimitedBytes(is, returnedBytesLimit);
            if (data == null) {
                return null;
            }
            return getFileType(data);
        } catch (IOException e) {
            // Unlike the decode() wrappers, this path has no catch around it, so the exception
            // reaches the caller.
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @WorkerThread
    public MultiviewImage unsafeDecode(@NonNull Context context, @NonNull Uri uri, int maxResolution, ImageLayoutType imageLayoutType) throws Exception {
        // The base class only handles an unspecified layout. Any explicit layout type returns null
        // before the file is opened.
        if (imageLayoutType != null) {
            return null;
        }

        ThreadUtils.assertBackgroundThread();
        // Files larger than 32 MB are not read.
        int returnedBytesLimit = 32 * 1024 * 1024;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            //noinspection ConstantConditions
            if (is == null) {
                return null;
            }
            byte[] data;
            data = IOUtils.readLimitedBytes(is, returnedBytesLimit);
            if (data == null) {
                return null;
            }
            // The whole file, up to 32 MB, is held in memory while decoding.
            return unsafeDecode(data, maxResolution);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
