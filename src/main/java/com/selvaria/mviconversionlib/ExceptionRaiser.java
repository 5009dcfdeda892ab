package com.selvaria.mviconversionlib;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * For {@code CompletableFuture.exceptionally}: a failure of background conversion work is not
 * swallowed but thrown again on the main thread (by {@link ExceptionRaiserRunnable}), where it
 * crashes as an uncaught exception would.
 */
public final class ExceptionRaiser<T> implements Function<Throwable, T> {
    @Override
    public T apply(Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new ExceptionRaiserRunnable(throwable));
        return null;
    }
}
