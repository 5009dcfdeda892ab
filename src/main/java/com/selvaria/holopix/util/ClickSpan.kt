/*
 * Makes the first occurrence of a substring in a TextView clickable and routes taps to a
 * no-argument callback. The companion's clickify finds the substring and attaches a ClickSpan,
 * either to the view's existing spannable text or to a spannable copy. It then ensures a
 * LinkMovementMethod is installed so taps reach the span. The span forwards clicks to the listener
 * and otherwise controls only whether the link is underlined.
 */
package com.selvaria.holopix.util

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import kotlin.jvm.JvmStatic

class ClickSpan(withUnderline: Boolean, listener: OnClickListener) :
    ClickableSpan() {

    private var withUnderline: Boolean
    private var listener: OnClickListener

    init {
        this.withUnderline = withUnderline
        this.listener = listener
    }

    override fun onClick(widget: View) {
        listener.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // This runs after the default link styling, so the superclass link colour stays and only
        // the underline follows the flag.
        ds.isUnderlineText = withUnderline
    }

    interface OnClickListener {
        fun onClick()
    }

    companion object {
        @JvmStatic
        fun clickify(view: TextView, clickableText: String, listener: OnClickListener) {
            // This overload defaults to no underline.
            clickify(view, clickableText, false, listener)
        }

        @JvmStatic
        fun clickify(
            view: TextView,
            clickableText: String,
            withUnderline: Boolean,
            listener: OnClickListener
        ) {
            val text = view.text
            val string = text.toString()
            val span: ClickableSpan = ClickSpan(withUnderline, listener)
            // Only the first match is made clickable; for "Terms" in "Read Terms and Terms", start
            // is 5 and end is 10.
            val start = string.indexOf(clickableText)
            val end = start + clickableText.length

            // When there is no match, the method returns before any span or movement method is
            // set.
            if (start == -1) {
                return
            }

            // Spannable text is marked in place; any other text is copied into a SpannableString
            // and set back on the view so the span is shown.
            if (text is Spannable) {
                text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val s = SpannableString.valueOf(text)
                s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.text = s
            }

            // A TextView only delivers touches to a ClickableSpan through a LinkMovementMethod, so
            // one is installed unless one is already present.
            val m = view.movementMethod
            if (m !is LinkMovementMethod) {
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
