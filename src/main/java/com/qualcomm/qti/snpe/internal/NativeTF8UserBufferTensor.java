/*
 * Wraps a caller-supplied direct, native-ordered byte buffer as an 8-bit quantized user buffer
 * tensor. It registers the buffer with a native object built from the size, strides, zero step and
 * step size. The quantization values are also kept on the Java side, where NativeNetwork updates
 * them through the setters after a user-buffer execute. The native handle, exposed through
 * NativeUserBufferHandle, is freed once by release or finalize.
 */
package com.qualcomm.qti.snpe.internal;

import com.qualcomm.qti.snpe.TF8UserBufferTensor;
import com.qualcomm.qti.snpe.internal.util.JniInputBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NativeTF8UserBufferTensor extends TF8UserBufferTensor implements NativeUserBufferHandle {

    private final ByteBuffer mByteBuffer;
    private static final int JNI_ERROR = -1;
    private long mNativeHandle;

    private int mStepExactly0;
    private float mQuantizedStepSize;

    NativeTF8UserBufferTensor(int bufferSize, int[] strides, int exactly0, float quantStepSize, ByteBuffer buffer) {
        super(bufferSize, strides);
        setStepExactly0(exactly0);
        setQuantizedStepSize(quantStepSize);
        this.mByteBuffer = buffer;

        // Native code can only obtain an address for direct buffers, and a foreign byte order
        // would make multi-byte values read differently on each side.
        if (!buffer.isDirect()) {
            throw new IllegalStateException("ByteBuffer is not a direct buffer");
        }

        if (buffer.order() != ByteOrder.nativeOrder()) {
            throw new IllegalStateException("ByteBuffer has a different byte order than that of underlying platform");
        }

        // Bundle layout is size, strides, zero step and step size; the data buffer itself goes to
        // nativeInit as a separate argument.
        JniInputBundle bundle = new JniInputBundle();
        bundle.writeInt(bufferSize);
        bundle.writeInts(strides);
        bundle.writeInt(exactly0);
        bundle.writeFloat(quantStepSize);
        ByteBuffer bundleBuffer = bundle.marshall();

        mNativeHandle = nativeInit(bundleBuffer, bundleBuffer.capacity(), buffer);
        // Native init reports failure as -1; resetting to 0 keeps finalize from passing that value
        // to nativeRelease.
        if (mNativeHandle == JNI_ERROR) {
            mNativeHandle = 0;
            throw new IllegalStateException("Failed to create native tensor!");
        }
    }

    /**
     * Called by the constructor and by NativeNetwork with the values the native side reports after
     * a user-buffer execute.
     */
    public void setStepExactly0(int stepExactly0) {
        this.mStepExactly0 = stepExactly0;
    }

    public void setQuantizedStepSize(float quantStepSize) {
        this.mQuantizedStepSize = quantStepSize;
    }

    @Override
    public int getStepExactly0() {
        return mStepExactly0;
    }

    @Override
    public float getQuantizedStepSize() {
        return mQuantizedStepSize;
    }

    @Override
    protected void finalize() throws Throwable {
        doRelease();
        super.finalize();
    }

    @Override
    public synchronized void release() {
        // A second explicit release throws here, while doRelease alone does nothing once the
        // handle is zero.
        if (mNativeHandle == 0) {
            throw new IllegalStateException("TF8UserBufferTensor instance already released!");
        }
        doRelease();
    }

    private void doRelease() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private native long nativeInit(ByteBuffer buffer, int size, ByteBuffer data);

    private native void nativeRelease(long handle);

    ByteBuffer asDirectByteBuffer() {
        return mByteBuffer;
    }

    @Override
    public long getNativeHandle() {
        return mNativeHandle;
    }
}
