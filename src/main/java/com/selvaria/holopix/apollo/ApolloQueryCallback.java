/*
 * Parses an Apollo response into a model of type S, then passes the model or the failure to
 * abstract hooks on the main thread by posting to a Handler bound to the main Looper.
 */
package com.selvaria.holopix.apollo;

import android.os.Handler;
import android.os.Looper;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;

import org.jetbrains.annotations.NotNull;

public abstract class ApolloQueryCallback <S, T> extends ApolloBackgroundCallback<T>{

    @Override
    public void onResponseSuccess(@NotNull Response<T> response) {
        // Parsing runs on whatever thread called onResponseSuccess, before the post, so only
        // onModelLoaded runs on the main thread.
        S result = parse(response);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onModelLoaded(result));
    }

    @Override
    public void onResponseFailure(@NotNull ApolloException exception) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // ApolloNetworkException goes to onNetworkFailure; every other ApolloException goes to
            // onLoadFailed.
            if (exception instanceof ApolloNetworkException) {
                onNetworkFailure(exception);
            } else {
                onLoadFailed(exception);
            }

        });
    }

    protected abstract void onNetworkFailure(Exception exception);

    protected abstract void onLoadFailed(Exception exception);

    protected abstract S parse(Response<T> response);

    protected abstract void onModelLoaded(S s);

}
