/*
 * Lists the four device orientations in 90-degree steps and whether each is portrait or landscape.
 */
package com.selbelor.stereolib.ImageProcessing;

public enum Orientation {
    Landscape0,
    Portrait90,
    Landscape180,
    Portrait270;

    public boolean isPortrait() { return this == Portrait90 || this == Portrait270; }
    public boolean isLandscape() { return this == Landscape0 || this == Landscape180; }
}
