/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): reads
 * four-view (quad) pictures tiled two by two, row by row, into a four-view image.
 */
package com.welterex.androidsdk.layoutformats;

import com.welterex.androidsdk.photoformat.MultiviewFileType;

public class TwoByTwoDecoder extends LayoutDecoder {
    public TwoByTwoDecoder() {
        super("_2x2", MultiviewFileType.TWO_BY_TWO, 2, 2);
    }
}
