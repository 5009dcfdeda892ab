/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): reads
 * side-by-side stereo pictures (left view on the left half) into a two-view image.
 */
package com.welterex.androidsdk.layoutformats;

import com.welterex.androidsdk.photoformat.MultiviewFileType;

public class TwoByOneDecoder extends LayoutDecoder {
    public TwoByOneDecoder() {
        super("_2x1", MultiviewFileType.TWO_BY_ONE, 2, 1);
    }
}
