/*
 * Read-only counterpart of RichEditTextView: it shows text with the hashtag and mention
 * highlighting produced by RichTextParser, and enables link movement so clickable spans in the
 * result respond to taps.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.util.RichTextParser;
import com.welterex.androidsdk.core.AntialiasingTextView;

import java.util.ArrayList;

public class RichTextView extends AntialiasingTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the editor, this always replaces the text; a null text shows as empty.
     */
    public void setRichText(String text, ArrayList<UserMention> userMentions) {
        Context context = getContext();
        setText(text != null? RichTextParser.highlightSpans(context, text, userMentions): "");
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
