/*
 * Stand-in for the Qualcomm SNPE runtime's (a vendor SDK, not served by the registries here) float
 * tensor: only the members the app calls.
 */
package com.qualcomm.qti.snpe;

public abstract class FloatTensor {
    public abstract void write(float[] data, int offset, int size, int... coordinates);

    public abstract int read(float[] data, int offset, int size, int... coordinates);

    public abstract void release();
}
