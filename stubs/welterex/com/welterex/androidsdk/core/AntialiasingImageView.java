/*
 * Stand-in for the vendor SDK's (com.welterex.androidsdk, not served by the registries here)
 * image view that stays sharp on the 3D display; a plain image view here.
 */
package com.welterex.androidsdk.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AntialiasingImageView extends AppCompatImageView {
    public AntialiasingImageView(Context context) {
        super(context);
    }

    public AntialiasingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntialiasingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
