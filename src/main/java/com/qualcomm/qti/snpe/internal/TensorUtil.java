/*
 * Shape helpers shared by the tensor classes: element count, flat row-major offset from indices,
 * and shape validation against expected dims.
 */
package com.qualcomm.qti.snpe.internal;

import com.qualcomm.qti.snpe.NeuralNetwork;

public final class TensorUtil {

    /**
     * Product of all dimensions, e.g. [1,224,224,3] gives 150528; an empty array gives 1.
     */
    public static int sizeOf(final int[] dimensions) {
        int tensorSize = 1;
        for (int dim : dimensions) {
            tensorSize *= dim;
        }
        return tensorSize;
    }

    /**
     * Strides are built from the last dimension backward: shape [2,3,4] gives [12,4,1], so indices
     * (1,2,3) map to 12+8+3=23. Missing trailing indices count as zero, and indices are not
     * range-checked here.
     */
    public static int position(final int[] shape, final int[] indices) {
        int[] offsets = new int[shape.length];
        int stride = 1;
        for (int i = shape.length - 1; i >=0; i--) {
            offsets[i] = stride;
            stride *= shape[i];
        }
        int position = 0;
        for (int i = 0; i < indices.length; i++) {
            position += indices[i] * offsets[i];
        }
        return position;
    }

    /**
     * Rank is compared first, so per-dimension indexing never runs past either array.
     */
    public static void assertShape(String tensorName, int[] expected, int[] actual) {
        if (expected.length != actual.length) {
            throw new NeuralNetwork.InvalidInput("Tensor " + tensorName
                    + " has unexpected shape! Expected: " + expected.length
                    + ", Actual: " + actual.length);
        }

        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != actual[i]) {
                throw new NeuralNetwork.InvalidInput("Tensor " + tensorName
                        + " has unexpected dimension (" + i +  ")! Expected: " + expected[i]
                        + ", Actual: " + actual[i]);
            }
        }
    }

    private TensorUtil() {
        //Disable instantiation
    }
}
