// Stand-in for the Stripe Android SDK (billing, not rebuilt): outcome of a payment confirmation.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult {
    private final PaymentIntent mIntent;
    private final String mFailureMessage;

    PaymentIntentResult(PaymentIntent intent, String failureMessage) {
        mIntent = intent;
        mFailureMessage = failureMessage;
    }

    public PaymentIntent getIntent() {
        return mIntent;
    }

    public String getFailureMessage() {
        return mFailureMessage;
    }
}
