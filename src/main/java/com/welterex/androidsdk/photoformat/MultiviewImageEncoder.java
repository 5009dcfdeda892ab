/*
 * Abstract base for turning a MultiviewImage into bytes; getDefault hands out the H4v binary JPEG
 * encoder, and the one-argument encode forwards to the abstract two-argument form with quality
 * 100.
 */
package com.welterex.androidsdk.photoformat;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.welterex.androidsdk.h4v_jpg.H4vBinaryJpegEncoder;
import com.welterex.androidsdk.photoformat.utils.ThreadUtils;

/**
 * Encodes MultiviewImage data into a different format.
 */
public abstract class MultiviewImageEncoder {
    public static MultiviewImageEncoder getDefault() {
        return new H4vBinaryJpegEncoder();
    }

    @NonNull
    @WorkerThread
    public abstract byte[] encode(@NonNull MultiviewImage input, int quality);

    // Encodes with the highest quality.
    @NonNull
    @WorkerThread
    public byte[] encode(@NonNull MultiviewImage input) {
        ThreadUtils.assertBackgroundThread();
        return encode(input, 100);
    }
}
