/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.text.Spannable;

/**
 * Decides from the text and the cursor when a query starts and ends, and what it is.
 */
public interface AutocompletePolicy {
    boolean shouldShowPopup(Spannable text, int cursorPos);

    boolean shouldDismissPopup(Spannable text, int cursorPos);

    CharSequence getQuery(Spannable text);

    void onDismiss(Spannable text);
}
