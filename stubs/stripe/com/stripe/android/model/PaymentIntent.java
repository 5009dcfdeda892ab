// Stand-in for the Stripe Android SDK (billing, not rebuilt): a payment intent as the result reports it.
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {
    private final Status mStatus;

    public PaymentIntent(Status status) {
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
