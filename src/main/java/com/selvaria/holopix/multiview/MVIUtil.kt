package com.selvaria.holopix.multiview

import android.graphics.Bitmap
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.ViewPoint

object MVIUtil {

    /**
     * Makes a new multiview image with Bitmap copies for the albedo and disparity fields of its
     * viewpoints
     *
     * @return A new MultiviewImage for further processing
     */
    @JvmStatic
    fun createMultiviewImageCopy(originalMVI: MultiviewImage): MultiviewImage {

        // Starts from an empty image, so only the viewpoints and the five fields copied below
        // carry over; anything else keeps its default.
        val mviCopy = MultiviewImage()

        for (originalViewPoint in originalMVI.viewPoints) {
            val viewpointAlbedoCopy = Bitmap.createBitmap(originalViewPoint.albedo)
            /* Only allocate disparity memory when it is non-null. */
            val viewpointDisparityCopy: Bitmap? =
                originalViewPoint.disparity?.let {
                    Bitmap.createBitmap(it)
                }

            // Each viewpoint is rebuilt from its bitmaps and location only.
            val copiedViewpoint = ViewPoint(viewpointAlbedoCopy, viewpointDisparityCopy,
                originalViewPoint.location.x, originalViewPoint.location.y)

            mviCopy.viewPoints.add(copiedViewpoint)
        }

        /* Copy over the MultiviewImage's other "lens configuration" fields as well. */
        mviCopy.gain = originalMVI.gain
        mviCopy.convergence = originalMVI.convergence
        mviCopy.disparitySource = originalMVI.disparitySource
        mviCopy.depthOfFieldMultiplier = originalMVI.depthOfFieldMultiplier
        mviCopy.preConvergence = originalMVI.preConvergence

        return mviCopy
    }
}
