/*
 * Holds a Throwable and, when run, throws it wrapped in a RuntimeException on whichever thread
 * executes it.
 */
package com.selvaria.mviconversionlib;

public final class ExceptionRaiserRunnable implements Runnable {
    public final Throwable throwable;

    public ExceptionRaiserRunnable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        throw new RuntimeException(this.throwable);
    }
}
