package com.qualcomm.qti.snpe.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Utility methods for I/O.
 */
public final class IOUtil
{
    /**
     * Copy block size is 1 MiB.
     */
    private static final int sCHUNK_SIZE = 1 << 20;

    /**
     * No instantiation for this class.
     */
    private IOUtil()
    {
    }

    /**
     * create a buffer in native workspace from a stream.
     * This call doesn't manage the given inputs stream.
     *
     * @param modelStream The stream for input data acquisition.
     * @param modelSize The size (in bytes) of the model.
     * @return a native buffer that contains the data from the model stream.
     * @throws IOException if we can't create the native buffer or problems parsing the model stream.
     */
    public static NativeBufferOutputStream bufferFromStream(InputStream modelStream, int modelSize) throws
            IOException {
        if (modelStream == null) {
            throw new IllegalArgumentException("Stream can not be null.");
        }

        if (modelSize <= 0) {
            throw new IllegalArgumentException("Model size can not be <= 0.");
        }

        // currentSize is a long, so modelSize - currentSize is computed in long arithmetic, and
        // the cast back to int is bounded by modelSize.
        long currentSize = 0;
        NativeBufferOutputStream outputBuffer = NativeBufferOutputStream.allocate(modelSize);
        // A direct buffer is needed because NativeBufferOutputStream.write rejects heap buffers.
        // Each chunk goes heap array, then this buffer, then native memory.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(sCHUNK_SIZE);

        // Read data from the stream and copy to the native buffer.
        byte[] buffer = new byte[sCHUNK_SIZE]; // Java heap scratch buffer.
        // A short read just takes another turn. The loop stops only when exactly modelSize bytes
        // were written or the stream reports end of data.
        while (currentSize != modelSize) {
            final int bytesRead = modelStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }

            // Reset position and limit so the whole chunk can be filled again.
            ((Buffer) byteBuffer).clear();
            // Bytes past modelSize are dropped. For example, with modelSize 10, currentSize 4 and
            // a 16-byte read, only 6 bytes are copied.
            if (bytesRead > (modelSize - currentSize)) {
                // Don't copy more than the allocated buffer.
                byteBuffer.put(buffer, 0, (int) (modelSize - currentSize));
            } else {
                byteBuffer.put(buffer, 0, bytesRead);
            }
            ((Buffer) byteBuffer).flip();
            // The count comes from the native write. Only this count advances currentSize, not
            // bytesRead.
            currentSize += outputBuffer.write(byteBuffer);
        }

        // Check to make sure we have the appropriate number of bytes in the buffer.
        if (currentSize != modelSize) {
            throw new IOException("The expected model stream size and actual mismatch.");
        }
        return outputBuffer;
    }
}
