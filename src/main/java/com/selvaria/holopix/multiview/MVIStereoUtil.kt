/*
 * Builds a grid bitmap from two views of a multiview image. For images with exactly two views, it
 * first gives both views the same convergence point. getStereoBitmap sends a two-view image
 * through a deep copy, which setSameConvergence and reconvergeMVI then crop, so the caller's image
 * keeps its bitmaps; any other image goes straight to createStereoBitmap. quadToStereo builds a
 * new two-view image from views 0 and 3 of a four-view image and reconverges it the same way. A
 * context is needed only when the image has no convergence value, because disparity must then be
 * estimated.
 */
package com.selvaria.holopix.multiview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.ViewPoint
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2

/**
 * This util is for loading stereo bitmaps from MultiviewImages
 */
object MVIStereoUtil {

    /**
     * Creates a stereo bitmap from a [MultiviewImage] object, either by calling
     * [MVIStereoUtil.createSTConvCopy] and [MVIStereoUtil.createStereoBitmap]
     * or by directly calling [MVIStereoUtil.createStereoBitmap].
     *
     * @param context The Android context
     */
    @JvmStatic
    fun getStereoBitmap(inputMVI: MultiviewImage, context: Context?): Bitmap? {
        // A two-view image is reconverged on a copy; an image with more views uses its middle pair
        // as is, and one with fewer views makes createStereoBitmap return null.
        return if (inputMVI.viewPoints.size == 2) {
            createStereoBitmap(createSTConvCopy(inputMVI, context))
        } else {
            createStereoBitmap(inputMVI)
        }
    }

    /**
     * The output is the sum of both views' widths by the sum of both heights. The first view fills
     * the top row twice and the second view fills the bottom row twice. Example: two 1000x600
     * views give a 2000x1200 bitmap.
     */
    private fun createStereoBitmap(inputMVI: MultiviewImage): Bitmap? {
        if (inputMVI.viewPoints.size < 2) {
            return null
        }
        // With more than two views, indices 1 and 2 are used, the inner pair of a four-view image;
        // with exactly two views, indices 0 and 1 are used.
        val viewPoint1 = inputMVI.viewPoints[if (inputMVI.viewPoints.size > 2) 1 else 0]
        val viewPoint2 = inputMVI.viewPoints[if (inputMVI.viewPoints.size > 2) 2 else 1]
        val bitmap1 = viewPoint1.albedo
        val bitmap2 = viewPoint2.albedo

        val image1Width: Int = bitmap1.width
        val image1Height: Int = bitmap1.height
        val image2Width: Int = bitmap2.width
        val image2Height: Int = bitmap2.height
        val stereoBitmap = Bitmap.createBitmap(
                image1Width + image2Width, image1Height + image2Height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(stereoBitmap)
        canvas.drawBitmap(bitmap1, 0f, 0f, null)
        canvas.drawBitmap(bitmap1, image1Width.toFloat(), 0f, null)
        canvas.drawBitmap(bitmap2, 0f, image1Height.toFloat(), null)
        canvas.drawBitmap(bitmap2, image2Width.toFloat(), image1Height.toFloat(), null)
        return stereoBitmap
    }

    /*
     * Deep copy of the input image with both viewpoints reconverged
     */
    private fun createSTConvCopy(inputMVI: MultiviewImage, context: Context?): MultiviewImage {
        val mviCopy = deepCopyMVI(inputMVI)
        setSameConvergence(mviCopy, context)
        return mviCopy
    }

    /**
     * Throws IllegalStateException unless there are exactly two views, or when convergence is
     * missing and context is null.
     */
    private fun setSameConvergence(mvi: MultiviewImage, context: Context?) {
        if (mvi.viewPoints.size != 2) {
            throw IllegalStateException("Viewpoints must equal 2. Is: ${mvi.viewPoints.size}")
        }
        val bitmap = mvi.viewPoints[0].albedo
        val maxDimension = maxOf(bitmap.width, bitmap.height)
        // Disparity is estimated only when convergence is missing; the estimate (a new image)
        // gives this image its convergence.
        if (mvi.convergence == null) {
            if (context == null) {
                throw IllegalStateException("A valid context is required when convergence is null")
            }
            mvi.convergence = MultiviewSynthesizer2.createMultiviewSynthesizer(context).populateDisparityMaps(mvi).convergence
        }
        // Convergence is relative to the larger albedo dimension; convert it to pixels
        val convergencePixels = (mvi.convergence!! * maxDimension).toInt()
        // Example: a convergence of 0.02 on a 2000x1500 albedo gives 40 pixels, truncated toward
        // zero by toInt.
        reconvergeMVI(mvi, convergencePixels)
    }

    /**
     * Crops both views to the same reduced width, so their content shifts by convPixels relative
     * to each other. The albedos are replaced only after both crops succeed, so a failure prints a
     * stack trace and leaves both views unchanged.
     */
    private fun reconvergeMVI(mvi: MultiviewImage, convPixels: Int) {
        val bitmap1 = mvi.viewPoints[0].albedo
        val bitmap2 = mvi.viewPoints[1].albedo
        try {
            val left: Bitmap
            val right: Bitmap
            // Positive convergence drops convPixels columns from the right of the left view and
            // from the left of the right view. Example: width 2000 and 40 pixels keep columns
            // 0-1959 and 40-1999. Otherwise convPixels is zero or negative and the opposite edges
            // are dropped: -40 keeps 40-1999 and 0-1959.
            if (mvi.convergence!! > 0) {
                left = Bitmap.createBitmap(
                        bitmap1, 0, 0, bitmap1.width - convPixels, bitmap1.height)
                right = Bitmap.createBitmap(
                        bitmap2,
                        convPixels,
                        0,
                        bitmap2.width - convPixels,
                        bitmap2.height)
            } else {
                left = Bitmap.createBitmap(
                        bitmap1,
                        -convPixels,
                        0,
                        bitmap1.width + convPixels,
                        bitmap1.height)
                right = Bitmap.createBitmap(
                        bitmap2,
                        0,
                        0,
                        bitmap2.width + convPixels,
                        bitmap2.height)
            }
            mvi.viewPoints[0].albedo = left
            mvi.viewPoints[1].albedo = right
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each copied viewpoint is a new ViewPoint holding mutable copies of the albedo and of any
     * disparity, so reconvergeMVI replaces bitmaps only on the copy.
     */
    private fun deepCopyMVI(originalMVI: MultiviewImage): MultiviewImage {
        /* Copies the image with its own copies of each viewpoint's albedo and disparity bitmaps. */
        val mviCopy = MultiviewImage(originalMVI)
        // The list from the copy constructor is emptied, then refilled below with per-view copies.
        mviCopy.viewPoints.clear()
        for (originalViewPoint in originalMVI.viewPoints) {
            val viewPointCopy = ViewPoint(originalViewPoint)
            val originalAlbedo = originalViewPoint.albedo
            viewPointCopy.albedo = originalAlbedo.copy(originalAlbedo.config, true)
            val originalDisparity = originalViewPoint.disparity
            if (originalDisparity != null) {
                viewPointCopy.disparity = originalDisparity.copy(originalDisparity.config, true)
            }
            mviCopy.viewPoints.add(viewPointCopy)
        }
        return mviCopy
    }

    /**
     * Requires at least four views. Indices 0 and 3 become the left and right views, placed at x 0
     * and 1. The result is then reconverged, which needs a context if the new image has no
     * convergence.
     */
    fun quadToStereo(context: Context?, originalQuad: MultiviewImage): MultiviewImage {
        val stereoMVI = MultiviewImage(originalQuad)
        stereoMVI.viewPoints.clear()
        val leftVP = copyViewPoint(originalQuad.viewPoints[0], PointF(0.0f, 0.0f))
        val rightVP = copyViewPoint(originalQuad.viewPoints[3], PointF(1.0f, 0.0f))
        stereoMVI.viewPoints.add(leftVP)
        stereoMVI.viewPoints.add(rightVP)
        setSameConvergence(stereoMVI, context)
        return stereoMVI
    }

    /**
     * Makes the same per-view copy as deepCopyMVI and also sets the given location on it.
     */
    private fun copyViewPoint(originalVP: ViewPoint, locationXY: PointF): ViewPoint {
        val viewPointCopy = ViewPoint(originalVP)
        val originalAlbedo = originalVP.albedo
        viewPointCopy.albedo = originalAlbedo.copy(originalAlbedo.config, true)
        val originalDisparity = originalVP.disparity
        if (originalDisparity != null) {
            viewPointCopy.disparity = originalDisparity.copy(originalDisparity.config, true)
        }
        viewPointCopy.setLocation(locationXY.x, locationXY.y)
        return viewPointCopy
    }
}
