/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here):
 * disparity of a single-view image, worked out by the synthesis backend.
 */
package com.welterex.androidsdk.sbs;

import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.util.Objects;

class MonoDisparityProcessorImpl {
    private final MultiviewSynthesisBackend mBackend;

    MonoDisparityProcessorImpl(MultiviewSynthesisBackend backend) {
        mBackend = Objects.requireNonNull(backend);
    }

    MultiviewImage populateDisparityMap(MultiviewImage image) {
        mBackend.nativePopulateMonoDisparityInfo(image);
        return image;
    }
}
