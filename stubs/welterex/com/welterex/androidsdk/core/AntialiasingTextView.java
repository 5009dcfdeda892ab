/*
 * Stand-in for the vendor SDK's (com.welterex.androidsdk, not served by the registries here) text
 * view that stays sharp on the 3D display; a plain text view here.
 */
package com.welterex.androidsdk.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AntialiasingTextView extends AppCompatTextView {
    public AntialiasingTextView(Context context) {
        super(context);
    }

    public AntialiasingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntialiasingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
