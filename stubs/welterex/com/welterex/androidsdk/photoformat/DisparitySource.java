/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): where
 * the disparity map of a multiview picture came from. The ordinal is handed to the renderers.
 */
package com.welterex.androidsdk.photoformat;

public enum DisparitySource {
    UNKNOWN,
    LEIA_STEREO,
    NEURAL_STEREO
}
