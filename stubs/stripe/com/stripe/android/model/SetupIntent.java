// Stand-in for the Stripe Android SDK (billing, not rebuilt): a card setup intent as the result reports it.
package com.stripe.android.model;

public final class SetupIntent implements StripeIntent {
    public enum CancellationReason { Duplicate, RequestedByCustomer, Abandoned }

    private final Status mStatus;
    private final CancellationReason mCancellationReason;

    public SetupIntent(Status status, CancellationReason cancellationReason) {
        mStatus = status;
        mCancellationReason = cancellationReason;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    /** The stand-in never attaches a card, so there is no payment method. */
    public PaymentMethod getPaymentMethod() {
        return null;
    }

    public CancellationReason getCancellationReason() {
        return mCancellationReason;
    }
}
