/*
 * Provides a one-shot fade-out animation factory and a RecyclerView item animator. They are
 * independent helpers with no shared state.
 */
package com.selvaria.holopix.util

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic

object AnimationUtils {
    @JvmStatic
    fun getRepeatingFadeAnimation(animationListener: Animation.AnimationListener?): Animation {
        val anim: Animation = AlphaAnimation(1.0f, 0.0f)
        anim.interpolator = AccelerateInterpolator()
        // The view holds full opacity for 1500 ms and then fades to transparent over another 1500
        // ms, so the listener's end callback fires about 3000 ms after start.
        anim.startOffset = 1500
        anim.duration = 1500
        // A repeat count of 0 plays the fade exactly once.
        anim.repeatCount = 0
        anim.setAnimationListener(animationListener)
        return anim
    }

    /**
     * Item animator that always reuses the updated view holder.
     */
    class LeiaItemAnimator : DefaultItemAnimator() {
        override fun canReuseUpdatedViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            payloads: List<Any>
        ): Boolean {
            // Returning true for any payloads makes change animations reuse the same view holder
            // instead of creating a second one to cross-fade.
            return true
        }
    }
}
