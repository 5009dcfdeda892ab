/*
 * Gives each orientation a display name read from the app's string resources through the given
 * Context.
 */
package com.selvaria.holopix.print

import android.content.Context
import com.selvaria.holopix.R

enum class Orientation {
  LANDSCAPE{
    override fun getPrintName(context: Context): String = context.getString(R.string.landscape)
  },
  PORTRAIT{
    override fun getPrintName(context: Context): String = context.getString(R.string.portrait)
  };

  /**
   * Returns an empty string by default, but both constants override it.
   */
  open fun getPrintName(context: Context) = ""
}
