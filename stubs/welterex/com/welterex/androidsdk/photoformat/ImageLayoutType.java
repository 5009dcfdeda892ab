/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): how the
 * views of a plain picture are laid out when the caller says so. CompositeMultiviewDecoder
 * dispatches on the ordinal: 1 and 2 are read by the two-by-one decoder, 4 by the two-by-two one.
 */
package com.welterex.androidsdk.photoformat;

public enum ImageLayoutType {
    /** A single 2D view. */
    SINGLE,
    /** Left view on the left half, right view on the right half. */
    TWO_BY_ONE,
    /** Cross-eyed pair: right view on the left half. */
    TWO_BY_ONE_CROSSED,
    /** Views stacked top over bottom. */
    ONE_BY_TWO,
    /** Four views tiled two by two, row by row. */
    TWO_BY_TWO
}
