package com.selvaria.holopix.apollo;

import android.os.Handler;
import android.os.Looper;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import org.jetbrains.annotations.NotNull;

/**
 * Reposts both outcomes to the main thread, so onApolloSuccess and onApolloFailure may touch
 * views. They run in the order they were posted.
 */
public abstract class ApolloUIThreadCallback<T> extends ApolloBackgroundCallback<T> {

    @Override
    public void onResponseSuccess(@NotNull Response<T> response) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onApolloSuccess(response));
    }

    @Override
    public void onResponseFailure(@NotNull ApolloException e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onApolloFailure(e));
    }

    /**
     * Use this instead of {@link #onResponseFailure(ApolloException)}.
     *
     * @param exception Error response from the server.
     */
    public abstract void onApolloFailure(ApolloException exception);

    /**
     * Use this instead of {@link #onResponseSuccess(Response)}
     *
     * @param response Server response.
     */
    public abstract void onApolloSuccess(Response<T> response);
}
