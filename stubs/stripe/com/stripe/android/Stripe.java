// Stand-in for the Stripe Android SDK (billing, not rebuilt). It reaches no payment service and
// answers unpaid: a confirmation hands the calling fragment a cancelled result at once, a card
// setup ends as RequiresPaymentMethod (abandoned) with no card attached, and a payment ends as
// RequiresPaymentMethod. No card is ever accepted and no payment ever completes.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final int SETUP_REQUEST_CODE = 50001;

    private static final String UNPAID_MESSAGE = "The payment was not completed.";

    public Stripe(Context context) {
    }

    public void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params) {
        deliver(fragment, PAYMENT_REQUEST_CODE);
    }

    public void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params) {
        deliver(fragment, SETUP_REQUEST_CODE);
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) return false;
        callback.onSuccess(new PaymentIntentResult(
                new PaymentIntent(StripeIntent.Status.RequiresPaymentMethod), UNPAID_MESSAGE));
        return true;
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE) return false;
        callback.onSuccess(new SetupIntentResult(new SetupIntent(
                StripeIntent.Status.RequiresPaymentMethod, SetupIntent.CancellationReason.Abandoned)));
        return true;
    }

    /** The SDK's confirmation screen returns to the fragment; here it returns cancelled at once. */
    @SuppressWarnings("deprecation")
    private static void deliver(Fragment fragment, int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded()) fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        });
    }
}
