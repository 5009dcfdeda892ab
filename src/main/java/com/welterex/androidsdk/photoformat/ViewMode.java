/*
 * Display modes for an image; new MultiviewImage instances start with LIGHTFIELD.
 */
package com.welterex.androidsdk.photoformat;

public enum ViewMode {
    LIGHTFIELD,
    STEREO,
}
