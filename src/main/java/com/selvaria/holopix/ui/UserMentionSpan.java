/*
 * Marks a run of text as a user mention and carries its UserMention, so the mention can be found
 * again through the span.
 */
package com.selvaria.holopix.ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.selvaria.holopix.model.UserMention;

/**
 * Mention character style for user mentions in the textView
 */
public class UserMentionSpan extends CharacterStyle {
    private final UserMention mUserMention;

    public UserMentionSpan(UserMention userMention) {
        mUserMention = userMention;
    }

    public UserMention getUserMention() {
        return mUserMention;
    }

    /**
     * Empty, so the mentioned text is drawn exactly as it would be without the span.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {

    }
}
