/*
 * Stand-in for the Qualcomm SNPE runtime (a vendor SDK for the device's GPU/DSP, not served by the
 * registries here). The runtime is not rebuilt: the network it builds has the model's input and
 * output tensors, and running it writes a plain value into outputs of the output layers' shape.
 */
package com.qualcomm.qti.snpe;

import android.app.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SNPE {
    private SNPE() {
    }

    public static class NeuralNetworkBuilder {
        private String[] mOutputLayers = new String[0];
        private Map<String, int[]> mInputDimensions = new HashMap<>();
        private final Map<String, String> mTensorsOfLayers = new HashMap<>();

        public NeuralNetworkBuilder(Application application) {
        }

        public NeuralNetworkBuilder setDebugEnabled(boolean enabled) {
            return this;
        }

        public NeuralNetworkBuilder setOutputLayers(String... outputLayers) {
            mOutputLayers = outputLayers;
            return this;
        }

        public NeuralNetworkBuilder setRuntimeOrder(NeuralNetwork.Runtime... runtimes) {
            return this;
        }

        public NeuralNetworkBuilder setInputDimensions(Map<String, int[]> inputDimensions) {
            mInputDimensions = inputDimensions;
            return this;
        }

        /**
         * Reads the model's lines "layer tensor": the name of the tensor each layer writes ('#'
         * starts a comment). A layer the model does not name writes a tensor of its own name.
         */
        public NeuralNetworkBuilder setModel(InputStream model, int size) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(model, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2 && !fields[0].startsWith("#")) {
                    mTensorsOfLayers.put(fields[0], fields[1]);
                }
            }
            return this;
        }

        /** The outputs have the first input's shape with one channel. */
        public NeuralNetwork build() {
            Map<String, String> outputs = new LinkedHashMap<>();
            for (String layer : mOutputLayers) {
                outputs.put(layer, mTensorsOfLayers.getOrDefault(layer, layer));
            }
            int[] shape = mInputDimensions.values().iterator().next().clone();
            shape[shape.length - 1] = 1;
            return new PlainNetwork(outputs.values(), shape);
        }
    }
}
