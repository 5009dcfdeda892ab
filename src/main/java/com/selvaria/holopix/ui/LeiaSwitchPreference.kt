/*
 * Tints the switch of this SwitchPreference with fixed colours every time its row is bound. The
 * thumb gets one colour, and the track gets one colour when checked and another otherwise.
 */
package com.selvaria.holopix.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.Switch

import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

/**
 * Custom switch preference to apply custom tint colors to thumb and track
 */
class LeiaSwitchPreference : SwitchPreference {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast throws if the bound row has no framework Switch under switch_widget.
        val switch = holder.findViewById(android.R.id.switch_widget) as Switch
        switch.thumbDrawable.setTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
        // ColorStateList uses the first state set that matches, so the empty set must come last to
        // catch the unchecked case.
        switch.trackDrawable.setTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf() // default
                ),
                intArrayOf(Color.parseColor("#B57BFF"), Color.parseColor("#747582"))
            )
        )
        // With SRC, the tint colour replaces the track drawable's pixels instead of blending with
        // them.
        switch.trackDrawable.setTintMode(PorterDuff.Mode.SRC)
    }
}
