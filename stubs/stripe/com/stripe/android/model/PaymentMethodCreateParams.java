// Stand-in for the Stripe Android SDK (billing, not rebuilt): the card details to attach.
package com.stripe.android.model;

public final class PaymentMethodCreateParams {
    private final Card mCard;

    public PaymentMethodCreateParams(Card card) {
        mCard = card;
    }

    public Card getCard() {
        return mCard;
    }
}
