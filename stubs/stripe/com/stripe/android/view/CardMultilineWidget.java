// Stand-in for the Stripe Android SDK (billing, not rebuilt): the card entry widget, as plain text
// fields for card number, expiry (MM/YY), CVC and postal code. The card it gives is never charged.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethodCreateParams;

/**
 * Reads the four fields anew on each getCard call, which validateAllFields and
 * getPaymentMethodCreateParams both build on.
 */
public class CardMultilineWidget extends LinearLayout {
    private final EditText mNumber;
    private final EditText mExpiry;
    private final EditText mCvc;
    private final EditText mPostalCode;
    private boolean mPostalCodeRequired;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mNumber = field(context, "Card number");
        mExpiry = field(context, "MM/YY");
        mExpiry.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        mCvc = field(context, "CVC");
        mPostalCode = field(context, "Postal code");
    }

    private EditText field(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    public void setPostalCodeRequired(boolean required) {
        mPostalCodeRequired = required;
    }

    public boolean validateAllFields() {
        return getCard() != null && mCvc.getText().toString().matches("\\d{3,4}")
                && (!mPostalCodeRequired || mPostalCode.getText().length() > 0);
    }

    /** The typed card, or null while the number or expiry is incomplete. */
    public Card getCard() {
        String number = mNumber.getText().toString().replace(" ", "");
        String[] expiry = mExpiry.getText().toString().split("/");
        // Only the digit count and the month range are checked here; Stripe's widget also applies
        // a Luhn check and rejects expiry dates in the past.
        if (!number.matches("\\d{12,19}") || expiry.length != 2
                || !expiry[0].matches("\\d{1,2}") || !expiry[1].matches("\\d{2}")) {
            return null;
        }
        int month = Integer.parseInt(expiry[0]);
        if (month < 1 || month > 12) return null;
        return new Card(number, month, 2000 + Integer.parseInt(expiry[1]));
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        Card card = getCard();
        return card == null ? null : new PaymentMethodCreateParams(card);
    }
}
