/*
 * Stand-in for the Qualcomm SNPE runtime's (a vendor SDK, not served by the registries here) network
 * interface: only the members the app calls.
 */
package com.qualcomm.qti.snpe;

import java.util.Map;

public interface NeuralNetwork {
    enum Runtime {
        CPU, GPU, DSP
    }

    Map<String, FloatTensor> execute(Map<String, FloatTensor> input);

    FloatTensor createFloatTensor(int... shape);

    void release();
}
