package com.selvaria.go4v;

/**
 * How the two camera views are packed into one texture.
 */
public enum StereoOrientation {
    TOP_BOTTOM,
    LEFT_RIGHT
}
