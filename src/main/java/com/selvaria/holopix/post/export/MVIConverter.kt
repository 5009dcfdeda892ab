/*
 * Turns a multiview image into a list of animation frames. It picks a phase offset from the
 * image's viewpoints, samples one sine cycle of normalized viewpoints, and has the synthesizer
 * render a view at each one. It returns the albedo bitmaps twice over, in order.
 */
package com.selvaria.holopix.post.export

import android.content.Context
import android.graphics.Bitmap
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2
import kotlin.math.sin

object MVIConverter {
    fun getBitmapList(context: Context, mvi: MultiviewImage, numOutputViews: Int): List<Bitmap> {
        val bitmapList = ArrayList<Bitmap>()
        val multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context)
        // The offset is added in radians inside the sine, so 0.5 shifts each sample by half a
        // radian, not half a cycle.
        var offset = 0f
        if (isRenderFromLeft(mvi)) {
            offset = 0.0f
        } else {
            offset = 0.5f
        }
        val normalizedViewpoints = FloatArray(numOutputViews)
        // With four views and offset 0, the viewpoints are 0, 1, 0 and -1.
        for (i in 0 until numOutputViews) {
            // create a sinusoid from -1f to 1f
            normalizedViewpoints[i] = sin(i.toDouble() * 2.0 * Math.PI / numOutputViews.toDouble() + offset).toFloat()
        }
        val synthesized = multiviewSynthesizer.synthesizeViews(
            mvi,
            normalizedViewpoints,
            0f,
            false
        )
        val views = synthesized.viewPoints
        for (v in views) {
            bitmapList.add(v.albedo)
        }
        // This pass appends the same bitmaps again, so each view appears twice in the list.
        for (v in views) {
            bitmapList.add(v.albedo)
        }
        return bitmapList
    }

    /**
     * An image with no viewpoints returns false, since the loop never runs.
     */
    private fun isRenderFromLeft(mvi: MultiviewImage): Boolean {
        if (mvi.viewPoints.size == 1) {
            // We only have the left view in this case
            return true
        }
        for (viewPoint in mvi.viewPoints) {
            if (viewPoint.location.y == 0f) {
                return true
            }
        }
        return false
    }
}
