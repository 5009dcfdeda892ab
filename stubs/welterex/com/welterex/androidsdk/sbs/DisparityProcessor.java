/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): what a
 * stereo disparity estimator offers MultiviewSynthesizer2 (StereoDisparityProcessorImpl in-tree).
 */
package com.welterex.androidsdk.sbs;

import com.welterex.androidsdk.photoformat.MultiviewImage;

interface DisparityProcessor {
    void initializeStereoDisparityNN();

    MultiviewImage populateDisparityMap(MultiviewImage image, boolean useNeuralDisparity,
                                        boolean requiresDisparityMapSourceEstimate);
}
