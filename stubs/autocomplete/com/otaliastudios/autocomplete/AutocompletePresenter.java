/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Makes the popup's view and fills it for each query; reports the item the user picks.
 */
public abstract class AutocompletePresenter<T> {
    public static class PopupDimensions {
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    interface ClickProvider<T> {
        void click(T item);
    }

    private final Context mContext;
    private ClickProvider<T> mClickProvider;

    public AutocompletePresenter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    protected abstract View getView();

    protected PopupDimensions getPopupDimensions() {
        return new PopupDimensions();
    }

    protected void onViewShown() {
    }

    protected abstract void onQuery(@Nullable CharSequence query);

    protected void onViewHidden() {
    }

    void setClickProvider(ClickProvider<T> clickProvider) {
        mClickProvider = clickProvider;
    }

    protected final void dispatchClick(T item) {
        if (mClickProvider != null) {
            mClickProvider.click(item);
        }
    }
}
