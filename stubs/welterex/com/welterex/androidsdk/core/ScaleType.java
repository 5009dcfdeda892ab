/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): how a
 * QuadView fits its picture into the view.
 */
package com.welterex.androidsdk.core;

public enum ScaleType {
    /** Stretch to the view. */
    FILL,
    /** Square crop of the picture's centre, fitted into the view. */
    CROP_FIT_SQUARE,
    /** Cover the view, cropping the picture's overflow. */
    CROP_FILL,
    /** Whole picture inside the view, centred. */
    FIT_CENTER,
    /** As set by the caller's matrix; drawn as FIT_CENTER by the stand-in. */
    MATRIX
}
