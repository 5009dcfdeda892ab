/*
 * Search text field that reports edits, Enter presses and taps on a trailing cancel icon to a
 * QueryTextListener. It watches its own text, so every change both notifies the listener and swaps
 * the right-hand drawable: none when the text is blank, a cancel icon otherwise. Losing focus puts
 * back a search icon and a white hint, and gaining focus restores the text-based icon. The touch
 * handler tests whichever right drawable is currently set, so icon state and tap handling stay
 * tied together.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.selvaria.holopix.R;

public class HolopixSearchView extends AppCompatAutoCompleteTextView implements TextWatcher {

    private QueryTextListener mQueryTextListener;

    public HolopixSearchView(@NonNull Context context) {
        super(context);
        init();
    }

    public HolopixSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HolopixSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registering itself means afterTextChanged runs for programmatic setText calls as well as
        // for typing.
        HolopixSearchView.this.addTextChangedListener(this);
    }

    public void resetState() {
        // Setting empty text fires afterTextChanged, so the listener gets an empty query and the
        // icon is removed; clearFocus then brings back the search icon if the view had focus.
        this.setText("");
        HolopixSearchView.this.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mQueryTextListener != null)
            mQueryTextListener.onQueryTextChanged(editable.toString());
        toggleOnFocusUi();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 is the right drawable in left, top, right, bottom order.
            Drawable drawableRight = getCompoundDrawables()[2];
            // The tap counts as hitting the icon only when the text is not blank and the view X
            // lies within one icon width of the right edge, inside the padding.
            if (!this.getText().toString().trim().isEmpty() && drawableRight != null && event.getX() >= (HolopixSearchView.this.getWidth() - HolopixSearchView.this.getPaddingRight() - getCompoundDrawables()[2].getBounds().width())) {
                mQueryTextListener.onQueryTextCancelled();
                // For width 1000, right padding 20 and a 48 px icon the threshold is 932, so a
                // press at x 932 or more counts; consuming it keeps the superclass from handling
                // that press.
                return true;
            }else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        Context context = this.getContext();

        if (context != null) {
            if (gainFocus) {
                toggleOnFocusUi();
                this.setHintTextColor(ContextCompat.getColor(context, R.color.search_bar_hint_unfocused));
            } else {
                this.setHintTextColor(ContextCompat.getColor(context, R.color.white));
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_search), null);
            }
        }
    }

    private void toggleOnFocusUi() {
        // Trimming means text made only of spaces counts as blank and shows no icon.
        if (this.getText().toString().trim().isEmpty()) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_search_cancel), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is consumed only when a listener is set, so the default handling never sees it;
        // without a listener the key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (mQueryTextListener != null)) {
            Editable text = this.getText();
            mQueryTextListener.onQueryTextSubmitted(text.toString());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setQueryTextListener(QueryTextListener listener) {
        mQueryTextListener = listener;
    }

    public interface QueryTextListener {
        void onQueryTextSubmitted(String query);

        void onQueryTextChanged(String text);

        void onQueryTextCancelled();
    }
}
