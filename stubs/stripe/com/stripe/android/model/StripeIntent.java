// Stand-in for the Stripe Android SDK (billing, not rebuilt): intent states.
package com.stripe.android.model;

public interface StripeIntent {
    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded
    }

    Status getStatus();
}
