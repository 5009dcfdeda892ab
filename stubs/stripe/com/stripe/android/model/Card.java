// Stand-in for the Stripe Android SDK (billing, not rebuilt): the card typed into the card widget.
package com.stripe.android.model;

public final class Card {
    private final String mNumber;
    private final Integer mExpMonth;
    private final Integer mExpYear;

    public Card(String number, Integer expMonth, Integer expYear) {
        mNumber = number;
        mExpMonth = expMonth;
        mExpYear = expYear;
    }

    public String getLast4() {
        return mNumber.length() <= 4 ? mNumber : mNumber.substring(mNumber.length() - 4);
    }

    public Integer getExpMonth() {
        return mExpMonth;
    }

    public Integer getExpYear() {
        return mExpYear;
    }
}
