/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;

/**
 * A query starts with the given character (typed at the start of the text or after a space) and
 * runs up to the cursor; a space, or the cursor moving before the character, ends it.
 */
public class CharPolicy implements AutocompletePolicy {
    /**
     * Marks the trigger character of the query being typed.
     */
    private static class QuerySpan {
    }

    private final char mCharacter;

    public CharPolicy(char character) {
        mCharacter = character;
    }

    @Override
    public boolean shouldShowPopup(Spannable text, int cursorPos) {
        if (cursorPos <= 0 || cursorPos > text.length() || text.charAt(cursorPos - 1) != mCharacter) {
            return false;
        }
        if (cursorPos >= 2 && !Character.isWhitespace(text.charAt(cursorPos - 2))) {
            return false;
        }
        clear(text);
        text.setSpan(new QuerySpan(), cursorPos - 1, cursorPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    @Override
    public boolean shouldDismissPopup(Spannable text, int cursorPos) {
        int[] range = getQueryRange(text);
        if (range == null || cursorPos < range[0]) {
            return true;
        }
        for (int i = range[0]; i < Math.min(cursorPos, text.length()); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CharSequence getQuery(Spannable text) {
        int[] range = getQueryRange(text);
        return range == null ? "" : text.subSequence(range[0], range[1]);
    }

    @Override
    public void onDismiss(Spannable text) {
        clear(text);
    }

    private static void clear(Spannable text) {
        for (QuerySpan span : text.getSpans(0, text.length(), QuerySpan.class)) {
            text.removeSpan(span);
        }
    }

    /**
     * Start (just after the trigger character) and end (the cursor) of the query being typed, or
     * null when there is none.
     */
    public static int[] getQueryRange(Spannable text) {
        QuerySpan[] spans = text.getSpans(0, text.length(), QuerySpan.class);
        if (spans.length == 0) {
            return null;
        }
        int start = text.getSpanEnd(spans[0]);
        int end = Math.max(start, Selection.getSelectionEnd(text));
        return new int[]{start, end};
    }
}
