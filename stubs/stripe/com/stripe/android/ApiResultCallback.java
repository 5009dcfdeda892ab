// Stand-in for the Stripe Android SDK (billing, not rebuilt): result callback of the calls the app makes.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
