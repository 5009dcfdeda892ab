/*
 * Splits Apollo's single response callback into success and failure hooks. A response with GraphQL
 * errors counts as a failure: it is wrapped in an ApolloResponseErrorsException, sent through
 * onFailure to onResponseFailure, and each error is then logged under the subclass's tag.
 */
package com.selvaria.holopix.apollo;

import androidx.annotation.NonNull;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.util.LogUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Routes Apollo responses to success or failure callbacks, treating responses with errors as failures.
 */

public abstract class ApolloBackgroundCallback<T> extends ApolloCall.Callback<T> {
    @Override
    public void onResponse(@NotNull Response<T> response) {
        if (response.hasErrors()) {
            channelResponseErrors(response);
        } else {
            onResponseSuccess(response);
        }
    }

    @Override
    public void onFailure(@NotNull ApolloException e) {
        onResponseFailure(e);
    }

    private void channelResponseErrors(@NonNull Response<T> response) {
        // The failure hook receives every error of the response at once and runs before the errors
        // are logged.
        onFailure(new ApolloResponseErrorsException("Apollo Response contains errors", response.getErrors()));
        if (response.getErrors() != null) {
            for (Error error : response.getErrors()) {
                // Each logged message is the operation name, a colon, then that error's message.
                LogUtil.logException(tag(), new ApolloException(response.getOperation().name().name() + ":" + error.getMessage()));
            }
        }
    }

    public abstract void onResponseSuccess(@NonNull Response<T> response);

    public abstract void onResponseFailure(@NonNull ApolloException e);

    public abstract String tag();

}
