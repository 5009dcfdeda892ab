package com.selvaria.go4v;

/**
 * What the camera preview shows: the four synthesized views, or the raw stereo pair.
 */
public enum RenderMode {
    GO4V,
    STEREO
}
