package com.welterex.androidsdk.photoformat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.utils.UriHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class implements a decoder for MPO Stereo Image Files.
 * It decodes the first two embedded JPEG images into a two-view {@link MultiviewImage}.
 */

public class MPODecoder extends MultiviewImageDecoder {
    /**
     * Decodes the JPEG starting at the given position and rescales it to the maximum decoding resolution.
     *
     * @param imageBytes    whole bytes of the image
     * @param pos           Start position
     * @param maxResolution Target resolution to decode the source material
     * @return Decoded Bitmap, or null if the position lies beyond the data
     */
    @SuppressWarnings("SameParameterValue")
    @Nullable
    public static Bitmap decodeBitmapAt(@NonNull final byte[] imageBytes, final long pos, int maxResolution) {
        try (InputStream stream = new BufferedInputStream(new ByteArrayInputStream(imageBytes))) {
            // skip() may stop short of pos on a short array; a position past the end gives null
            // rather than a decode of the wrong bytes.
            final long total = stream.skip(pos);
            if (total != pos) return null;
            else {
                Bitmap decodedBitmap = BitmapFactory.decodeStream(stream);
                return BitmapUtil.rescaleForResolution(decodedBitmap, maxResolution);
            }
        } catch (IOException e) {
            // IOException is rethrown unchecked; the decode() wrappers catch it and return null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Attempts to get the file type from the Uri without fully decoding the image.
     *
     * @param context the application context
     * @param uri     of file to be parsed
     * @return MPO if the file name ends with ".mpo"; otherwise null.
     */
    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull final Context context, @NonNull final Uri uri) {
        // This decoder only checks the file name.
        final String fileName = UriHelper.getFileNameFromUri(context, uri);
        if (fileName == null) {
            return null;
        }

        // Locale.ROOT keeps the case folding independent of the device locale, so "IMG.MPO"
        // matches too.
        if (!fileName.toLowerCase(Locale.ROOT).endsWith(".mpo")) {
            return null;
        }

        return MultiviewFileType.MPO;
    }

    /**
     * Unsafe means that this method can raise exceptions.
     * It may be not possible to decode a subset of images that
     * this decoder has been designed to handle.
     *
     * @param raw    Byte Array of the MPO source file
     * @param maxRes maximum resolution of the output file
     * @return The decoded MultiviewImage
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Nullable
    @Override
    public MultiviewImage unsafeDecode(@NonNull final byte[] raw, int maxRes) {
        MultiviewImage multiviewImage = new MultiviewImage();
        final List<Long> jpegStartPositions = new ArrayList<>();
        try {
            // We look for either of 2 jpeg SOI signatures:
            // ff d8 ff e0
            // ff d8 ff e1
            // and store the ff byte position;

            // Patterns to search for.
            byte[] jpegStart0 = new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0};
            byte[] jpegStart1 = new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe1};

            // Every start position of either signature in the file is recorded, as an offset from
            // its start: a match 10 bytes into the third 4096-byte block gives 10 + 2 * 4096 = 8202.
            int from = 0;
            while (true) {
                int pos0 = indexOfPattern(raw, jpegStart0, from, raw.length);
                int pos1 = indexOfPattern(raw, jpegStart1, from, raw.length);
                int jpegStartPos = pos0 == -1 ? pos1 : (pos1 == -1 ? pos0 : Math.min(pos0, pos1));
                if (jpegStartPos == -1) break;
                jpegStartPositions.add((long) jpegStartPos);
                from = jpegStartPos + 1;
            }
            // Exactly 2 positions are required.
            if (jpegStartPositions.size() != 2) {
                return null;
            }
            Bitmap leftImage = decodeBitmapAt(raw, jpegStartPositions.get(0), maxRes);
            Bitmap rightImage = decodeBitmapAt(raw, jpegStartPositions.get(1), maxRes);
            // The left view sits at x = 0, which makes it the primary view; the right view is at x
            // = 1.
            multiviewImage.getViewPoints().add(new ViewPoint(leftImage, null, 0f, 0f));
            multiviewImage.getViewPoints().add(new ViewPoint(rightImage, null, 1f, 0f));
            return multiviewImage;
        } catch (Exception e) {
            // Every failure, including bitmap decode errors, becomes unchecked; decode() logs it
            // and returns null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Attempts to do a quick check to get the file type from the raw data without fully decoding the image.
     * This decoder cannot tell the file type from raw data and always returns null.
     */
    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull final byte[] raw) {
        // getFileType(Context, Uri) is overridden here, so this is reached only through direct
        // calls.
        return null;
    }

    /**
     * Returns the first index i, with startPos <= i <= endPos - pattern.length, where the whole
     * pattern matches; otherwise -1. endPos is exclusive and must not exceed input.length.
     */
    public static int indexOfPattern(final byte[] input, final byte[] pattern, final int startPos, final int endPos) {
        // Loop over the bounds
        for (int i = startPos; i < endPos - pattern.length + 1; i++) {
            boolean match = true;
            // check whether all bytes of the pattern match the input at the given position.
            // this breaks as soon as a single byte mismatches.
            for (int k = 0; k < pattern.length; k++) {
                if (input[i + k] != pattern[k]) {
                    match = false;
                    break;
                }
            }
            if (match) return i;
        }
        return -1;
    }
}
