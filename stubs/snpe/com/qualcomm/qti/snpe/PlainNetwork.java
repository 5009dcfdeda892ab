/*
 * Stand-in for the Qualcomm SNPE runtime (a vendor SDK, not served by the registries here): the
 * network SNPE.NeuralNetworkBuilder builds. No model runs: each output tensor holds a plain value.
 */
package com.qualcomm.qti.snpe;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class PlainNetwork implements NeuralNetwork {
    /** What every output element holds: the middle of a disparity's range. */
    private static final float OUTPUT_VALUE = 0.5f;

    private final Collection<String> mOutputTensors;
    private final int[] mOutputShape;

    PlainNetwork(Collection<String> outputTensors, int[] outputShape) {
        mOutputTensors = outputTensors;
        mOutputShape = outputShape;
    }

    @Override
    public Map<String, FloatTensor> execute(Map<String, FloatTensor> input) {
        Map<String, FloatTensor> outputs = new HashMap<>();
        for (String name : mOutputTensors) {
            ArrayFloatTensor tensor = new ArrayFloatTensor(mOutputShape);
            tensor.fill(OUTPUT_VALUE);
            outputs.put(name, tensor);
        }
        return outputs;
    }

    @Override
    public FloatTensor createFloatTensor(int... shape) {
        return new ArrayFloatTensor(shape);
    }

    @Override
    public void release() {
    }
}
