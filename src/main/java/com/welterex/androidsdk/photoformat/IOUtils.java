/*
 * Reads an InputStream into a byte array, with a cap that makes the read give up and return null
 * once more than the allowed number of bytes has arrived.
 */
package com.welterex.androidsdk.photoformat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
  @Nullable
  public static byte[] readLimitedBytes(InputStream inputStream, int maxBytes) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    int len;
    while ((len = inputStream.read(buffer)) != -1) {
      byteBuffer.write(buffer, 0, len);
      // The check runs after each chunk, so a stream of exactly maxBytes passes; with maxBytes
      // 1000 and a 1024-byte first read, null returns at once.
      if (byteBuffer.size() > maxBytes) {
        return null;
      }
    }
    return byteBuffer.toByteArray();
  }

  @NonNull
  public static byte[] toByteArray(InputStream inputStream) throws IOException {
    // This will not return null as maxBytes is set very high.
    return readLimitedBytes(inputStream, Integer.MAX_VALUE);
  }
}
