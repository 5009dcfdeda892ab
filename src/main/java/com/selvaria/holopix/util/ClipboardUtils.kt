/*
 * Copies plain text to the system clipboard and then confirms the copy with a short toast through
 * ToastUtil.
 */
package com.selvaria.holopix.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.selvaria.holopix.R
import com.selvaria.holopix.ui.ToastUtil

class ClipboardUtils {

    companion object Factory {

        fun copyToClipboard(context: Context, text: String) {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("label", text)
            // If the clipboard service is unavailable, the copy is skipped but the toast is still
            // shown.
            clipboard?.setPrimaryClip(clip)
            // A duration of 0 equals Toast.LENGTH_SHORT.
            ToastUtil.showToast(context, context.getString(R.string.copy_to_clipboard), 0)
        }
    }
}
