// Stand-in for the Stripe Android SDK (billing, not rebuilt): a saved payment method.
package com.stripe.android.model;

public final class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
