package com.selvaria.holopix.util;

import android.content.Context;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

public class MultiviewImageDecoderUtil {
    /**
     * Method for decoding a {@link MultiviewImage} from a given {@link Context} and {@link Uri}.
     */
    public static MultiviewImage decodeMultiviewImage(Context context, Uri imageUri) {
        // 1280*720*4 = 3,686,400 bytes, one 720p frame at four bytes per pixel.
        int maxSizeBytes = 1280 * 720 * 4;  // Maximum size (4 bytes per pixel)
        return MultiviewImageDecoder.getDefault().decode(context, imageUri, maxSizeBytes);
    }
}
