/*
 * Lists the two print sizes; each one overrides getPrintName to return its localized label from
 * string resources, while the base version returns an empty string.
 */
package com.selvaria.holopix.print

import android.content.Context
import com.selvaria.holopix.R

enum class PrintSize {
    SIZE_16X9 {
        override fun getPrintName(context: Context): String {
            return context.getString(R.string._16_x_9)
        }

    },
    SIZE_8X45 {
        override fun getPrintName(context: Context): String {
            return context.getString(R.string._8_x_4_5)
        }
    };//8x4.5 prints
    open fun getPrintName(context: Context): String = ""
}
