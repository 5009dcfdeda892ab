/*
 * Stand-in for the Qualcomm SNPE runtime (a vendor SDK for the device's GPU/DSP, not served by the
 * registries here). The runtime is not rebuilt: building a network fails as it does on a device
 * without it, and callers take their error path.
 */
package com.qualcomm.qti.snpe;

import android.app.Application;

import java.io.InputStream;
import java.util.Map;

public final class SNPE {
    private SNPE() {
    }

    public static class NeuralNetworkBuilder {
        public NeuralNetworkBuilder(Application application) {
        }

        public NeuralNetworkBuilder setDebugEnabled(boolean enabled) {
            return this;
        }

        public NeuralNetworkBuilder setOutputLayers(String... outputLayers) {
            return this;
        }

        public NeuralNetworkBuilder setRuntimeOrder(NeuralNetwork.Runtime... runtimes) {
            return this;
        }

        public NeuralNetworkBuilder setInputDimensions(Map<String, int[]> inputDimensions) {
            return this;
        }

        public NeuralNetworkBuilder setModel(InputStream model, int size) {
            return this;
        }

        public NeuralNetwork build() {
            throw new IllegalStateException("The SNPE runtime is not available on this device");
        }
    }
}
