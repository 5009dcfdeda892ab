/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.PopupWindow;

public class Autocomplete<T> implements TextWatcher {
    private final EditText mSource;
    private final AutocompletePolicy mPolicy;
    private final AutocompletePresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final PopupWindow mPopup;
    private boolean mEnabled = true;

    private Autocomplete(Builder<T> builder) {
        mSource = builder.mSource;
        mPolicy = builder.mPolicy;
        mPresenter = builder.mPresenter;
        mCallback = builder.mCallback;
        mPopup = new PopupWindow(mSource.getContext());
        mPopup.setBackgroundDrawable(builder.mBackground);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(() -> {
            mPolicy.onDismiss(mSource.getText());
            mPresenter.onViewHidden();
            if (mCallback != null) {
                mCallback.onPopupVisibilityChanged(false);
            }
        });
        mPresenter.setClickProvider(item -> {
            if (mCallback != null && mCallback.onPopupItemClicked(mSource.getText(), item)) {
                dismissPopup();
            }
        });
        mSource.addTextChangedListener(this);
    }

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            dismissPopup();
        }
    }

    public void setInputMethodMode(int mode) {
        mPopup.setInputMethodMode(mode);
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    public void dismissPopup() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    private void showPopup(CharSequence query) {
        if (!mPopup.isShowing()) {
            AutocompletePresenter.PopupDimensions dimensions = mPresenter.getPopupDimensions();
            mPopup.setContentView(mPresenter.getView());
            mPopup.setWidth(dimensions.width);
            mPopup.setHeight(dimensions.height);
            mPopup.showAsDropDown(mSource);
            mPresenter.onViewShown();
            if (mCallback != null) {
                mCallback.onPopupVisibilityChanged(true);
            }
        }
        mPresenter.onQuery(query);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mEnabled) {
            return;
        }
        int cursor = Selection.getSelectionEnd(s);
        if (mPopup.isShowing()) {
            if (mPolicy.shouldDismissPopup(s, cursor)) {
                dismissPopup();
            } else {
                mPresenter.onQuery(mPolicy.getQuery(s));
            }
        } else if (mPolicy.shouldShowPopup(s, cursor)) {
            showPopup(mPolicy.getQuery(s));
        }
    }

    public static class Builder<T> {
        private final EditText mSource;
        private Drawable mBackground;
        private AutocompletePolicy mPolicy;
        private AutocompletePresenter<T> mPresenter;
        private AutocompleteCallback<T> mCallback;

        private Builder(EditText source) {
            mSource = source;
        }

        public Builder<T> with(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder<T> with(AutocompletePolicy policy) {
            mPolicy = policy;
            return this;
        }

        /**
         * The presenter fixes the type of the items.
         */
        @SuppressWarnings("unchecked")
        public <S> Builder<S> with(AutocompletePresenter<S> presenter) {
            Builder<S> builder = (Builder<S>) this;
            builder.mPresenter = presenter;
            return builder;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            mCallback = callback;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
