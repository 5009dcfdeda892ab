/*
 * Reports whether the device's default locale counts as English.
 */
package com.selvaria.holopix.util

import java.util.Locale
import kotlin.jvm.JvmStatic

object LanguageUtils {
    @JvmStatic
    fun checkDeviceLanguageIsEnglish(): Boolean {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Either an English language code or a US, UK or Canada country passes, so a
        // French-Canadian locale (fr_CA) also returns true.
        return (language == Locale.ENGLISH.language
                || country == Locale.US.country
                || country == Locale.UK.country
                || country == Locale.CANADA.country)
    }
}
