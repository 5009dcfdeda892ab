package com.qualcomm.qti.snpe.internal.util;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Representation of a native memory output stream.
 * This class allocates native memory.
 * Use asBuffer to get a Java {@link ByteBuffer} to access this memory.
 * <p>
 * You can write chunk to buffer using {@link #write(ByteBuffer)}.
 * <p>
 * Allocated memory will need to be release using {@link #release}, once caller don't need access to
 * data anymore.
 */
public class NativeBufferOutputStream
{
    /**
     * Pointer to native memory is hold in a AtomicLong to make sure we have a safe call on release
     * across multiple threads.
     */
    private final AtomicLong mNativeHandle;

    /**
     * Allocate native buffer stream with the given @a size.
     *
     * @param size The size of the native buffer.
     * @return A new native buffer output stream instance.
     */
    public static NativeBufferOutputStream allocate(long size) {
        return new NativeBufferOutputStream(size);
    }

    /**
     * Private constructor for to enforce caller to use {@link #allocate(long)}.
     *
     * @param size The size of native buffer to allocate.
     */
    private NativeBufferOutputStream(long size) {
        if (size <= 0) {
            throw new IllegalArgumentException("Buffer stream size is invalid: " + size);
        }
        mNativeHandle = new AtomicLong();
        // The size is checked before any native call, so a rejected size never allocates native
        // memory.
        mNativeHandle.set(nativeAllocateBuffer(size));
    }

    /**
     * Write a filled byte buffer into this buffer stream.
     *
     * @param srcBuffer This should be a direct byte buffer and need to be flipped!
     * @return Number of byte that have been written.
     */
    public long write(ByteBuffer srcBuffer) {
        if (!srcBuffer.isDirect()) {
            throw new IllegalArgumentException("Source buffer must be direct!");
        }
        // The length passed is the limit, not remaining(). The two agree only when position is 0,
        // as right after flip().
        return nativeWrite(mNativeHandle.get(), srcBuffer, srcBuffer.limit());
    }

    /**
     * Release the underlying native memory. After this call Java objects using this buffer
     * are no longer valid.
     * <p>
     * This method is called by finalize and is safe to call more than once.
     */
    public void release() {
        // getAndSet(0) hands the non-zero handle to exactly one caller. Repeated or concurrent
        // calls therefore free the native memory once.
        long handle = mNativeHandle.getAndSet(0);
        if (handle != 0) {
            nativeRelease(handle);
        }
    }

    /**
     * return the underlying native memory to a Java representation.
     *
     * @return A new byte buffer view on top of the native memory from this class.
     * The returned object is only valid during the life time of this instance.
     */
    ByteBuffer asBuffer() {
        // The handle is read without clearing it. After release this passes 0.
        return nativeAsBuffer(mNativeHandle.get());
    }

    @Override
    protected void finalize() throws Throwable {
        // This frees the memory if the caller never released it. After an explicit release this
        // call does nothing.
        release();
        super.finalize();
    }

    // Access to native
    private native long nativeWrite(long handle, ByteBuffer srcBuffer, int length);
    private native void nativeRelease(long handle);
    private native ByteBuffer nativeAsBuffer(long handle);
    private native long nativeAllocateBuffer(long size);

    /**
     * Returns the raw native memory address of this buffer.
     */
    public long getNativeAddress() {
        // This returns 0 once release has run.
        return mNativeHandle.get();
    }
}
