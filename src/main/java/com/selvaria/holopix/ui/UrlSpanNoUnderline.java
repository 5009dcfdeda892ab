/*
 * Swaps each link span in a TextView's text for one drawn without an underline, keeping the link's
 * URL and range.
 */
package com.selvaria.holopix.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * TextView spans to hyperlink text and remove styling
 */
public class UrlSpanNoUnderline extends URLSpan {

    /**
     * Private, so instances come only from stripUnderlines.
     */
    private UrlSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The parent still applies the link colour; only the underline is turned off afterwards.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public static void stripUnderlines(TextView textView) {
        // Works on a copy of the text; if there are no links, the loop does nothing and the same
        // content is set back.
        Spannable spannable = new SpannableString(textView.getText());
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new UrlSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        textView.setText(spannable);
    }
}
