package com.selvaria.holopix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.DimenRes

import com.bumptech.glide.Glide
import com.selvaria.holopix.R
import com.selvaria.holopix.databinding.ViewLeiapixMediaBinding
import com.welterex.androidsdk.photoformat.MultiviewImage

import android.graphics.Bitmap

/**
 * Single view for loading both quadview images and multiview 2D images.
 */
class LeiapixMediaView : FrameLayout {

    private val binding: ViewLeiapixMediaBinding by lazy {
        // Passing this as parent attaches the inflated views. The first access, made in init,
        // triggers inflation.
        ViewLeiapixMediaBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LeiapixMediaView, 0, 0)
            // Index 0 is the first attribute of the LeiapixMediaView styleable. The 0f default
            // keeps square corners.
            val radius = a.getDimension(0, 0f)
            a.recycle()
            // This resolves to the private Float overload, not the @DimenRes Int one.
            setCornerRadius(radius)
        }
        // This runs for every constructor, so both views start at CROP_FILL, which matches
        // CENTER_CROP.
        init()
    }

    private fun init() {
        binding.quadView.setScaleType(com.welterex.androidsdk.core.ScaleType.CROP_FILL)
        binding.glSynthView.setScaleType(GLSynthView.ScaleType.CROP_FILL)
    }

    /**
     * Load a quadview url. This will hide the GLSynthView and show the quad view
     *
     * @param url4v url pointing to quadview image
     */
    fun loadQuadUrl(url4v: String) {
        // The quad view is shown before Glide finishes loading asynchronously. The other loaders
        // switch views after setting the image.
        toggleVisibility(false)
        Glide.with(context)
            .asBitmap()
            .load(url4v)
            .into(binding.quadView)
    }

    /**
     * Load a multiview 2D url. This will hide the quad view and show GLSynthView
     *
     * @param url2d url pointing to multiview 2D image
     */
    fun load2DUrl(url2d: String, censored: Boolean) {
        binding.glSynthView.setMultiviewImage(url2d, censored)
        toggleVisibility(true)
    }

    /**
     * Load a quadview bitmap. This will hide the GLSynthView and show the quad view
     * @param quadBitmap Bitmap in the quadview layout
     */
    fun loadQuadBitmap(quadBitmap: Bitmap) {
        binding.quadView.setQuadBitmap(quadBitmap)
        toggleVisibility(false)
    }

    /**
     * Load a multiview 2D MultiviewImage. This will hide the quad view and show GLSynthView
     *
     * @param multiviewImage A fully loaded multiview 2D image
     */
    fun loadMultiviewImage(multiviewImage: MultiviewImage, censored: Boolean) {
        binding.glSynthView.setMultiviewImage(multiviewImage, censored)
        toggleVisibility(true)
    }

    /**
     * Enables or disables gyroscope driven motion for multiview 2D images.
     *
     * @param enabled True to enable gyroscope motion
     */
    fun set2DGyroEnabled(enabled: Boolean) {
        binding.glSynthView.setGyroEnabled(enabled)
    }

    /**
     * Clears 2D multiview image.
     */
    fun clearImage() {
        binding.glSynthView.clearMultiviewImage()
    }

    /**
     * Corner radius from a dimension resource
     *
     * @param dimenRes dimension resource
     */
    fun setCornerRadius(@DimenRes dimenRes: Int) {
        // The Int overload resolves the resource to pixels. Overload choice depends only on the
        // argument type.
        setCornerRadius(resources.getDimension(dimenRes))
    }

    /**
     * Corner radius in pixels
     *
     * @param radiusPixels pixels
     */
    private fun setCornerRadius(radiusPixels: Float) {
        binding.mediaContainer.setRadius(radiusPixels)
    }

    /**
     * Set the scaleType of the image loaded. Defaults to [ScaleType.CENTER_CROP].
     * @param scaleType
     */
    fun setScaleType(scaleType: ScaleType) {
        val quadScaleType: com.welterex.androidsdk.core.ScaleType
        val glSynthScaleType: GLSynthView.ScaleType
        // The when is exhaustive, so both values are set in every branch. A new enum constant
        // needs a mapping here. FIT_XY maps to the quad FILL.
        when (scaleType) {
            ScaleType.CENTER_CROP -> {
                quadScaleType = com.welterex.androidsdk.core.ScaleType.CROP_FILL
                glSynthScaleType = GLSynthView.ScaleType.CROP_FILL
            }
            ScaleType.FIT_CENTER -> {
                quadScaleType = com.welterex.androidsdk.core.ScaleType.FIT_CENTER
                glSynthScaleType = GLSynthView.ScaleType.FIT_CENTER
            }
            ScaleType.FIT_XY -> {
                quadScaleType = com.welterex.androidsdk.core.ScaleType.FILL
                glSynthScaleType = GLSynthView.ScaleType.FIT_XY
            }
        }
        binding.quadView.setScaleType(quadScaleType)
        binding.glSynthView.setScaleType(glSynthScaleType)
    }

    private fun toggleVisibility(isTwod: Boolean) {
        if (isTwod) {
            binding.glSynthView.alpha = 0f
            binding.glSynthView.visibility = VISIBLE
            // animate() reuses the view's animator. A null listener drops any listener left from
            // an earlier animation. Alpha restarts at 0 and fades in over 300 ms.
            binding.glSynthView.animate().alpha(1f).setDuration(300L).setListener(null)
            binding.quadView.visibility = GONE
        } else {
            // The outgoing view is hidden at once with no fade-out.
            binding.glSynthView.visibility = GONE
            binding.quadView.alpha = 0f
            binding.quadView.visibility = VISIBLE
            binding.quadView.animate()
                .alpha(1f)
                .setDuration(300L)
                .setListener(null)
        }
    }

    enum class ScaleType {
        CENTER_CROP, FIT_CENTER, FIT_XY
    }
}
