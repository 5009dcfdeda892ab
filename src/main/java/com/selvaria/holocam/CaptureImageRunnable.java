/*
 * Singleton Runnable whose run calls StereoCameraController.captureImageTask; the private
 * constructor keeps INSTANCE the only instance.
 */
package com.selvaria.holocam;

public final class CaptureImageRunnable  implements Runnable{
    public static final CaptureImageRunnable INSTANCE = new CaptureImageRunnable();

    private CaptureImageRunnable() {
    }

    @Override
    public final void run() {
        StereoCameraController.captureImageTask();
    }
}
