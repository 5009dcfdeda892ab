package com.selvaria.holopix.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * MotionLayout placed inside an AppBarLayout that animates
 * things based on how far that AppBarLayout has collapsed
 */
class CollapsibleMotionToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {
    /**
     * Alert listeners about offset change
     */
    var offsetChangedListener: OffsetChangedListener? = null
    private var appBarWrapped = true // what size we set the app bar
    /**
     * -10 is a sentinel: the just-started check needs a previous offset of exactly 0, so the first
     * callback is not taken as a start.
     */
    private var appBarOffset = -10 // helper to tell when we start and end resize

    // Change between floating/collapsing toolbar
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The app bar reports its offset on every layout; only a change is passed on.
        if (verticalOffset == appBarOffset) return
        // This is true only if the previous event left the bar fully expanded.
        val justStartedScrolling = appBarOffset == 0
        appBarOffset = verticalOffset // this is <= 0
        // Progress is -offset / range, so an offset of -150 with a range of 300 gives 0.5. A null
        // appBarLayout throws here.
        val uiProgressIntoCollapse = -verticalOffset.toFloat() / (appBarLayout?.totalScrollRange?.toFloat())!!
        setProgress(uiProgressIntoCollapse)
        offsetChangedListener?.onOffsetChanged(appBarLayout, verticalOffset, progress)
        // scrolling has just started
        if (justStartedScrolling) {
            this.setAppBarHeight(appBarLayout, ViewGroup.LayoutParams.WRAP_CONTENT)
            appBarWrapped = true
            return
        }

        // anytime we have progress that is _not_ dragging
        if (progress == 0f) {
            // appBarWrapped records the height last set, so layout params are only reassigned when
            // the state flips.
            if (appBarWrapped) {
                return // nothing to set
            }
            this.setAppBarHeight(appBarLayout, ViewGroup.LayoutParams.WRAP_CONTENT)
            appBarWrapped = true
        } else if (progress > 0f && appBarWrapped) {
            // While collapsing, the app bar is pinned to this view's current pixel height instead
            // of WRAP_CONTENT.
            this.setAppBarHeight(appBarLayout, this.height)
            appBarWrapped = false
        }
    }

    private fun setAppBarHeight(appBarLayout: AppBarLayout?, height: Int) {
        val params = appBarLayout!!.layoutParams
        params.height = height
        appBarLayout.setLayoutParams(params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val appBar = parent
        // Offsets are received only when the direct parent is an AppBarLayout.
        if (appBar is AppBarLayout) {
            appBar.addOnOffsetChangedListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val appBar = parent
        if (appBar is AppBarLayout) {
            appBar.removeOnOffsetChangedListener(this)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = CollapsingToolbarSavedState(superState)

        // Set any variables we need to save
        savedState.savedAppbarOffset = appBarOffset

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Throws if the state was not produced by onSaveInstanceState above.
        val savedState = state as CollapsingToolbarSavedState

        // Get any variables we saved from onSaveInstanceState
        appBarOffset = savedState.savedAppbarOffset
        // super must get the wrapped superState, not this class's state.
        super.onRestoreInstanceState(savedState.superState)
    }

    /**
     * Interface to alert listeners of offset change to call onOffsetChanged
     */
    interface OffsetChangedListener {
        fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int, motionProgress: Float)
    }

    // holds this class's state
    class CollapsingToolbarSavedState : BaseSavedState {
        // Internal reference to appbar offset
        var savedAppbarOffset = 0

        constructor(source: Parcel) : super(source) {
            // Read back the value written in writeToParcel
            savedAppbarOffset = source.readInt()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            // Assign our values to parcel/bundle
            out.writeInt(savedAppbarOffset)
        }

        companion object {
            // Creator that rebuilds this state from a parcel
            @JvmField
            val CREATOR: Parcelable.Creator<CollapsingToolbarSavedState> =
                object : Parcelable.Creator<CollapsingToolbarSavedState> {
                    override fun createFromParcel(parcelIn: Parcel): CollapsingToolbarSavedState {
                        return CollapsingToolbarSavedState(parcelIn)
                    }

                    override fun newArray(size: Int): Array<CollapsingToolbarSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
