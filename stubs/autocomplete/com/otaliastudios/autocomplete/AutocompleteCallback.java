/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {
    /**
     * @return true if the item was used; the popup then closes.
     */
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
