/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): the
 * file formats a multiview picture can come in.
 */
package com.welterex.androidsdk.photoformat;

public enum MultiviewFileType {
    /** JPEG with the other views and disparity in an appended binary block. */
    H4V_BINARY,
    /** JPEG with the other views and disparity in XMP metadata. */
    H4V_XMP,
    /** A plain 2D picture made into a multiview one. */
    H4V_FROM_2D,
    /** Multi-picture object (stereo camera files). */
    MPO,
    /** Side-by-side stereo pair. */
    TWO_BY_ONE,
    /** Four views tiled two by two (quad). */
    TWO_BY_TWO
}
