package com.selvaria.holopix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvaria.holopix.databinding.WidgetFloatingTextButtonBinding;

/**
 * A floating pill button ("load more", "new notifications") drawn from
 * widget_floating_text_button: a card with a text between two optional icons.
 */
public class FloatingTextButton extends FrameLayout {
    public FloatingTextButton(@NonNull Context context) {
        this(context, null);
    }

    public FloatingTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WidgetFloatingTextButtonBinding.inflate(LayoutInflater.from(context), this);
    }
}
