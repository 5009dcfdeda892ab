/*
 * Holds one synthesis result: the source uri, its file type, the decoded multiview image, and the
 * quad and optional stereo bitmaps built from that image.
 */
package com.selvaria.holopix.multiview

import android.graphics.Bitmap
import android.net.Uri
import com.selvaria.holopix.util.Constants
import com.welterex.androidsdk.photoformat.MultiviewFileType
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.util.Objects

class MultiviewSynthesisBlob(fileUri: Uri, multiviewFileType: MultiviewFileType?, multiviewImage: MultiviewImage?, quadBitmap: Bitmap, stereoBitmap: Bitmap?) {
    val mFileUri: Uri
    @JvmField
    var mMultiviewFileType: MultiviewFileType?
    @JvmField
    val mMultiviewImage: MultiviewImage
    @JvmField
    val mQuadBitmap: Bitmap

    @JvmField
    val mStereoBitmap: Bitmap?

    init {
        // requireNonNull throws NullPointerException on a null uri or image, so every blob has
        // both.
        mFileUri = Objects.requireNonNull(fileUri)
        mMultiviewImage = Objects.requireNonNull(multiviewImage)!!
        mQuadBitmap = quadBitmap
        mStereoBitmap = stereoBitmap
        // The file type may be null only in the 2D flavor, where the task passes null.
        mMultiviewFileType = if (!Constants.BUILD_FLAVOR_2D) {
            Objects.requireNonNull(multiviewFileType)
        } else {
            multiviewFileType
        }
    }
}
