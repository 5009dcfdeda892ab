/*
 * Keeps a tensor's float data in a direct, native-ordered byte buffer, alongside a native object
 * created from the same shape when the tensor is constructed. Every read and write goes through a
 * float view of that buffer. The view is repositioned each time by turning multi-dimensional
 * indices into a flat row-major offset with TensorUtil.position. NativeNetwork takes the native
 * handle and the raw byte buffer to pass the tensor to native execution. The handle is freed once,
 * by release or by finalize.
 */
package com.qualcomm.qti.snpe.internal;

import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.internal.util.JniInputBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

final class NativeFloatTensor extends FloatTensor {

    private static final int FLOAT_SIZE_BYTES = 4;
    private final ByteBuffer mByteBuffer;
    private final FloatBuffer mFloatBufferView;
    private static final int JNI_ERROR = -1;
    /**
     * Zero means released or never created; each release path tests for zero before calling native
     * code.
     */
    private long mNativeHandle;

    NativeFloatTensor(int[] shape)
    {
        super(shape);
        JniInputBundle bundle = new JniInputBundle();
        // Shape bundle layout is the dimension count followed by each dimension, so shape [2,3] is
        // written as 2, 2, 3.
        writeShape(bundle, shape);
        ByteBuffer bundleBuffer = bundle.marshall();
        mNativeHandle = nativeInit(bundleBuffer, bundleBuffer.capacity());
        // Native init reports failure as -1; resetting to 0 before throwing keeps finalize from
        // passing that value to nativeRelease.
        if (mNativeHandle == JNI_ERROR) {
            mNativeHandle = 0;
            throw new IllegalStateException("Failed to create native tensor!");
        }
        int tensorSize = TensorUtil.sizeOf(shape);
        // Byte size is element count times 4, e.g. shape [2,3] gives 6 floats and 24 bytes; native
        // order makes the float view match the platform's float layout.
        mByteBuffer = ByteBuffer.allocateDirect(tensorSize * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder());
        mFloatBufferView = mByteBuffer.asFloatBuffer();
    }

    private static void writeShape(JniInputBundle bundle, int[] shape) {
        bundle.writeInt(shape.length);
        for (int i : shape) {
            bundle.writeInt(i);
        }
    }

    @Override
    public void write(float[] buffer, int srcOffset, int numElements, int... shape) {
        // clear resets position and limit to the full capacity, so a position left by an earlier
        // call has no effect; put throws BufferOverflowException if numElements exceeds what
        // remains after the offset.
        mFloatBufferView.clear();
        // With fewer indices than dimensions the missing trailing ones count as zero, and no
        // indices at all means offset 0, which readTensor relies on.
        mFloatBufferView.position(TensorUtil.position(getShape(), shape));
        mFloatBufferView.put(buffer, srcOffset, numElements);
    }

    @Override
    public void write(float element, int... dimensions) {
        mFloatBufferView.clear();
        mFloatBufferView.position(TensorUtil.position(getShape(), dimensions));
        mFloatBufferView.put(element);
    }

    @Override
    public int read(float[] buffer, int destOffset, int numElements, int... from) {
        mFloatBufferView.clear();
        mFloatBufferView.position(TensorUtil.position(getShape(), from));
        mFloatBufferView.get(buffer, destOffset, numElements);
        // The count returned is simply numElements, because get either transfers all of them or
        // throws BufferUnderflowException.
        return numElements;
    }

    @Override
    public float read(int... dimensions) {
        mFloatBufferView.clear();
        mFloatBufferView.position(TensorUtil.position(getShape(), dimensions));
        return mFloatBufferView.get();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        doRelease();
    }

    @Override
    public synchronized void release() {
        // A second explicit release throws here, while doRelease itself does nothing when called
        // twice.
        if (mNativeHandle == 0) {
            throw new IllegalStateException("FloatTensor instance already released!");
        }
        doRelease();
    }

    private void doRelease() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private native long nativeInit(ByteBuffer buffer, int size);

    private native void nativeRelease(long handle);

    ByteBuffer asByteBuffer() {
        return mByteBuffer;
    }

    long getNativeHandle() {
        return mNativeHandle;
    }
}
