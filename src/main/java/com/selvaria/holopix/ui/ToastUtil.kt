/*
 * Shows a toast whose view is inflated from a custom layout. It accepts either a string resource
 * or literal text: the resource overload resolves the string and delegates to the text overload,
 * which sets the text, duration and view before showing.
 */
package com.selvaria.holopix.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.selvaria.holopix.R
import kotlin.jvm.JvmStatic

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context, @StringRes text: Int, length: Int) {
        showToast(context, context.getString(text), length)
    }

    @JvmStatic
    fun showToast(context: Context, text: String, length: Int) {
        val toastView = LayoutInflater.from(context).inflate(R.layout.antialias_toast_layout, null)
        val toastText = toastView.findViewById<TextView>(R.id.antialias_toast_text)
        toastText.text = text

        // The layout is inflated from the caller's context, but the toast itself is created from
        // the application context.
        val toast = Toast(context.applicationContext)
        toast.duration = length
        toast.view = toastView
        toast.show()
    }
}
