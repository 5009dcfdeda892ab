/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): reads
 * the lightfield display's view sharpening. A display without lightfield optics needs none, so
 * both coefficients are zero.
 */
package com.welterex.androidsdk.display;

import android.content.Context;

public class SimpleDisplayQuery {
    public SimpleDisplayQuery(Context context) {
    }

    public float[] getViewSharpening() {
        return new float[]{0f, 0f};
    }
}
