/*
 * Holds a 3x4 float matrix as a flat row-major array of twelve values, where entry (row, column)
 * sits at index row*4+column.
 */
package com.selbelor.stereolib.Shared;

public class Matrix3x4f {

    // 3x4 row-major matrix values
    private float[] mArray;

    public Matrix3x4f() {
        mArray = new float[12];
        mArray[0] = mArray[5] = mArray[10] = 1;
        mArray[2] = mArray[6] = 0.5f;
    }

    public Matrix3x4f(float [] array) {
        if (array == null || array.length != 12) {
            throw new IllegalArgumentException("Matrix3x4f array must be of length 12");
        }
        // The caller's array is kept, not copied, so writes through either reference are shared.
        mArray = array;
    }

    public float[] getArray() {
        return mArray;
    }

    public float get(int row, int column) {
        // Only the flat index is range-checked, so (0, 5) reaches index 5, which is (1, 1).
        int index = row * 4 + column;
        if (index < 0 || index >= mArray.length) {
            throw new IllegalArgumentException("Indexes out of range");
        }
        return mArray[index];
    }

    public void set(int row, int column, float val) {
        int index = row * 4 + column;
        if (index < 0 || index >= mArray.length) {
            throw new IllegalArgumentException("Indexes out of range");
        }
        mArray[index] = val;
    }
}
