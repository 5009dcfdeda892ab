package com.selvaria.holopix.multiview

import android.content.Context
import android.net.Uri
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder

object MVIDecoderUtil {

    /* Pixel area the decoder targets when decoding a multiview image */
    private const val TARGET_AREA = 1280 * 2880

    /**
     * Decodes the multiview image file referenced by the given uri into a MultiviewImage
     * data object, targeting [TARGET_AREA] pixels.
     *
     * @return A MultiviewImage object from the given multiview image file reference
     */
    fun decodeMultiviewImage(context: Context?, mviUri: Uri?): MultiviewImage? {
        val holoDecoder = MultiviewImageDecoder.getDefault()
        // Both arguments are declared nullable, but a null context or uri throws
        // NullPointerException here rather than returning null.
        return holoDecoder.decode(context!!, mviUri!!, TARGET_AREA)
    }
}
