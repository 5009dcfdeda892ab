package com.selvaria.holopix.apollo;

import android.os.Handler;
import android.os.Looper;

import com.apollographql.apollo.ApolloSubscriptionCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.util.LogUtil;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * <p>
 * While the ApolloCallback is for one time data loading, the ApolloSubscriptionCallback is
 *  for subscriptions and is used with {@link ApolloSubscriptionCall#execute(ApolloSubscriptionCall.Callback)}.
 * </p>
 * <p>
 * Subscriptions are somewhat similar to Queries but differ in that they return data asynchronously. Data is
 * continuously returned as a response. This can be over a span of time ie. The likes and views count on a post.
 * </p>
 *
 * @param <T> The response data type.
 */
public abstract class ApolloSubscriptionCallback<T> implements ApolloSubscriptionCall.Callback<T> {

    /**
     * Called when the Apollo Subscription delivers a response.
     *
     * @param response  Response to the GraphQL query or subscription.
     */
    @Override
    public void onResponse(@NotNull Response<T> response) {
        // Responses with errors never reach onApolloSubscriptionResponse. They go to onFailure,
        // and each error is logged separately.
        if (response.hasErrors()) {
            // If there are errors in the response, don't parse the response. Just handle the composite error exception.
            onFailure(new ApolloResponseErrorsException("Apollo Response contains errors", response.getErrors()));

            // Log each error
            for (com.apollographql.apollo.api.Error error : response.getErrors()) {
                // Logged as "<operation name>:<error message>".
                Exception apolloException = new ApolloException(response.getOperation().name().name() + ":" + error.getMessage());
                LogUtil.logException(tag(), apolloException);
            }
            return;
        }

        // Posting keeps onApolloSubscriptionResponse on the main thread whichever thread delivered
        // the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onApolloSubscriptionResponse(response));
    }

    /**
     * Called in case of terminal error. Once this called no more updates can be received from the resulting
     * ApolloCall.
     *
     * @param e Exception that caused the failure.
     */
    @Override
    public void onFailure(@NotNull ApolloException e) {
        // onResponse also calls this for responses with errors, so onApolloFailure can run even
        // without a terminal failure.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onApolloFailure(e));
    }

    /**
     * Called once the subscription has completed.
     */
    @Override
    public void onCompleted() {
        // Lifecycle events are only logged here. Subclasses override these to react.
        Timber.d("%s Subscription Completed", tag());
    }

    @Override
    public void onTerminated() {
        Timber.d("%s Subscription Terminated", tag());
    }

    @Override
    public void onConnected() {
        Timber.d("%s Subscription connected", tag());
    }

    /**
     * Called on the Main UI Thread with a response that contains no errors.
     *
     * @param response Response passed to {@link #onResponse(Response)}
     */
    public abstract void onApolloSubscriptionResponse(@NotNull Response<T> response);

    /**
     * Called on the Main UI Thread when the subscription fails.
     * @param e Exception passed to {@link #onFailure(ApolloException)}
     */
    public abstract void onApolloFailure(ApolloException e);

    /**
     * @return The class tag.
     */
    public abstract String tag();
}
