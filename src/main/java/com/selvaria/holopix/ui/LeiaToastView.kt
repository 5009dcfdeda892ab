package com.selvaria.holopix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.selvaria.holopix.databinding.LeiaToastViewBinding

class LeiaToastView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    //region Members

    private val mBinding by lazy {
        // attachToParent is true, so the first access of mBinding adds the inflated views to this
        // layout.
        LeiaToastViewBinding.inflate(
            LayoutInflater.from(
                context
            ),
            this,
            true
        )
    }

    //endregion

    //region Methods

    /**
     * Text positioned just below the icon. Two text strings exist - they are mutually
     * exclusive. Both are needed to accommodate drawing some number of characters beneath the icon,
     *  or drawing in an emptier looking container.
     */
    fun setIconText(text: String) {
        // Visibility is left unchanged; showIconAndIconText makes this text visible.
        mBinding.overlayTv.text = text
    }

    fun setCenterText(text: String) {
        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift.
        mBinding.overlayIconIv.visibility = View.INVISIBLE
        mBinding.overlayTv.visibility = View.INVISIBLE // are mutually exclusive
        mBinding.overlayCenterTv.visibility = View.VISIBLE
        mBinding.overlayCenterTv.text = text
    }

    fun setIcon(@DrawableRes resId: Int) {
        // The icon text and center text keep their current visibility.
        mBinding.overlayIconIv.visibility = View.VISIBLE
        mBinding.overlayIconIv.setImageResource(resId)
    }

    fun hideIconAndIconText() {
        mBinding.overlayIconIv.visibility = View.INVISIBLE
        mBinding.overlayTv.visibility = View.INVISIBLE
    }

    fun showIconAndIconText() {
        mBinding.overlayIconIv.visibility = View.VISIBLE
        mBinding.overlayTv.visibility = View.VISIBLE
        mBinding.overlayCenterTv.visibility = View.INVISIBLE
    }

    //endregion
}
