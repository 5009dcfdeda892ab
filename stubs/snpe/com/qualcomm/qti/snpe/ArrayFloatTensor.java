/*
 * Stand-in for the Qualcomm SNPE runtime (a vendor SDK, not served by the registries here): a float
 * tensor held in an array, elements in row-major order of its shape.
 */
package com.qualcomm.qti.snpe;

import java.util.Arrays;

class ArrayFloatTensor extends FloatTensor {
    private final int[] mShape;
    private float[] mData;

    ArrayFloatTensor(int... shape) {
        mShape = shape.clone();
        int size = 1;
        for (int dimension : shape) {
            size *= dimension;
        }
        mData = new float[size];
    }

    void fill(float value) {
        Arrays.fill(mData, value);
    }

    @Override
    public void write(float[] data, int offset, int size, int... coordinates) {
        System.arraycopy(data, offset, mData, position(coordinates), size);
    }

    @Override
    public int read(float[] data, int offset, int size, int... coordinates) {
        int start = position(coordinates);
        int count = Math.min(size, mData.length - start);
        System.arraycopy(mData, start, data, offset, count);
        return count;
    }

    @Override
    public void release() {
        mData = new float[0];
    }

    /** The row-major index of the element at the coordinates; missing trailing ones are 0. */
    private int position(int[] coordinates) {
        int index = 0;
        for (int i = 0; i < mShape.length; i++) {
            index = index * mShape[i] + (i < coordinates.length ? coordinates[i] : 0);
        }
        return index;
    }
}
