/*
 * Offers a static entry point for LeakCanary configuration that takes an enable flag; its body is
 * empty.
 */
package com.selvaria.holopix.util

import kotlin.jvm.JvmStatic

object LeakCanaryUtil {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun configureLeakCanary(isEnabled: Boolean) {
    }
}
