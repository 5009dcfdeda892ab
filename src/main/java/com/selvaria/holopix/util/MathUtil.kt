/*
 * Rounds a double to two decimal places with Math.rint, which sends ties to the even neighbour, so
 * round2(0.125) gives 0.12.
 */
package com.selvaria.holopix.util

import kotlin.jvm.JvmStatic

object MathUtil {
    @JvmStatic
    fun round2(x: Double): Double {
        return Math.rint(x * 100) / 100
    }
}
