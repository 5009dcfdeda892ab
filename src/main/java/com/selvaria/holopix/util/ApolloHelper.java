package com.selvaria.holopix.util;

import com.selvaria.holopix.type.MultiviewFileType;

/**
 * Class for converting Apollo/Backend types to/from Android SDK types (if required) in order to
 * more easily pass variables throughout the app.
 */

public class ApolloHelper {
    /**
     * Converts MultiviewFileType from Android SDK to Apollo
     *
     * @param androidSdkType a com.welterex.androidsdk.photoformat.MultiviewFileType object
     * @return an apollo MultiviewFileType object
     */
    public static MultiviewFileType apolloMultiviewFileType(com.welterex.androidsdk.photoformat.MultiviewFileType androidSdkType) {

        // This stays null for any SDK type not matched below, including a null argument, so
        // callers must handle a null result.
        MultiviewFileType apolloType = null;

        // The "H4V_FROM_2D" multiview file type is only needed by the 2D build flavor
        if (Constants.BUILD_FLAVOR_2D) {
            apolloType = MultiviewFileType.H4V_FROM_2D;
        }
        // Convert from Android SDK type to Apollo type
        else if (androidSdkType == com.welterex.androidsdk.photoformat.MultiviewFileType.TWO_BY_TWO) {
            apolloType = MultiviewFileType.TWO_BY_TWO;
        } else if (androidSdkType == com.welterex.androidsdk.photoformat.MultiviewFileType.H4V_BINARY) {
            apolloType = MultiviewFileType.H4V_BINARY;
        } else if (androidSdkType == com.welterex.androidsdk.photoformat.MultiviewFileType.H4V_XMP) {
            apolloType = MultiviewFileType.H4V_XMP;
        } else if (androidSdkType == com.welterex.androidsdk.photoformat.MultiviewFileType.TWO_BY_ONE) {
            apolloType = MultiviewFileType.TWO_BY_ONE;
        }

        return apolloType;
    }
}
