package com.selvaria.go4v;

/**
 * Whether the camera texture is wider than high.
 */
public enum TextureShape {
    LANDSCAPE,
    PORTRAIT
}
