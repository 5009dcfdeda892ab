/*
 * Robolectric shadows that make the SDK's card setup and payment confirmation write into the
 * server's shared Main.sStore, then hand each call on to the SDK's own method through a @Direct
 * reflector. A confirmed setup adds a card to the account that held the setup's client secret and
 * records its id in sLastCardId, which ShadowSetupIntent later returns, so the setup must be
 * confirmed before its result is read. A confirmed payment moves the order priced under that
 * client secret into the account's orders, stamped with the card used. The result hooks report
 * success for their own request codes. Every store access holds the Main.sStore lock.
 */
package com.selvaria.holopix.server;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Billing that pays, for tests alone (the billing stand-in and the replacement server answer
 * unpaid): Robolectric shadows of the billing SDK stand-in, given to a test with
 * {@code @Config(shadows = {PaidBilling.ShadowStripe.class, PaidBilling.ShadowSetupIntent.class})}.
 * A card set up is accepted and attached to the customer who asked for the setup; a payment
 * confirmed succeeds, and the order the server priced for it moves into the customer's order
 * history, as the payment service tells the backend.
 */
public final class PaidBilling {
    /**
     * Id of the card added by the most recent confirmed setup, whatever its account; shared by
     * both shadows, null until the first setup, and never cleared here.
     */
    private static String sLastCardId;

    private PaidBilling() {
    }

    /**
     * Named by class name with isInAndroidSdk false, so Robolectric shadows the library class on
     * the app's classpath, not a framework class.
     */
    @Implements(className = "com.stripe.android.Stripe", isInAndroidSdk = false)
    public static class ShadowStripe {
        /**
         * The shadowed SDK instance, needed so the reflector can run its own method after the
         * store is updated.
         */
        @RealObject
        private Object mStripe;

        @Implementation
        protected void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params) {
            Card card = params.paymentMethodCreateParams.getCard();
            synchronized (Main.sStore) {
                // The predicate removes the client secret as it tests each account, and remove
                // returns true only for the account that held it, so the lookup both finds the
                // owner and uses the secret up; a second confirm with the same secret matches no
                // account and orElseThrow throws NoSuchElementException.
                Store.Account account = account(a -> a.setupIntents.remove(params.clientSecret));
                // Ids count up per account: an account already holding two cards gets "pm_3".
                sLastCardId = "pm_" + (account.paymentMethods.size() + 1);
                // Map.of rejects null values, so a card with no last4 or expiry throws
                // NullPointerException here.
                account.paymentMethods.add(Map.of("paymentMethodId", sLastCardId, "brand", "visa",
                        "last4", card.getLast4(), "expiryMonth", card.getExpMonth(), "expiryYear", card.getExpYear()));
                // Only the first card becomes the chosen one; later cards leave the choice as it
                // is.
                if (account.chosenPaymentMethodId == null) account.chosenPaymentMethodId = sLastCardId;
            }
            // Calls the unshadowed SDK method, so the app's flow goes on as it would without the
            // shadow; calling through mStripe would re-enter this shadow.
            reflector(StripeReflector.class, mStripe).confirmSetupIntent(fragment, params);
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params) {
            synchronized (Main.sStore) {
                // Found by containsKey rather than removed in the predicate, since the order
                // stored under the secret is needed on the next line.
                Store.Account account = account(a -> a.paymentIntents.containsKey(params.clientSecret));
                Map<String, Object> order = account.paymentIntents.remove(params.clientSecret);
                // The card must be one recorded by a confirmed setup on this account, else
                // NoSuchElementException; its last4 and brand are put into the order's mutable
                // "data" map.
                Map<String, Object> card = account.paymentMethods.stream()
                        .filter(p -> params.paymentMethodId.equals(p.get("paymentMethodId"))).findFirst().orElseThrow();
                ((Map<String, Object>) order.get("data")).put("payment",
                        Map.of("last4", card.get("last4"), "brand", card.get("brand")));
                // The order enters the history only after its payment details are attached.
                account.orders.add(order);
            }
            reflector(StripeReflector.class, mStripe).confirmPayment(fragment, params);
        }

        @Implementation
        protected boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
            // Returning false for other request codes lets the caller treat the result as not
            // handled here.
            if (requestCode != Stripe.PAYMENT_REQUEST_CODE) return false;
            // Whatever the Intent holds, the payment reports success, built reflectively from a
            // Succeeded PaymentIntent and a null String.
            callback.onSuccess(ReflectionHelpers.callConstructor(PaymentIntentResult.class,
                    ClassParameter.from(PaymentIntent.class, new PaymentIntent(StripeIntent.Status.Succeeded)),
                    ClassParameter.from(String.class, null)));
            return true;
        }

        @Implementation
        protected boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
            if (requestCode != Stripe.SETUP_REQUEST_CODE) return false;
            // The Succeeded SetupIntent's payment method is read through ShadowSetupIntent, so it
            // carries sLastCardId.
            callback.onSuccess(ReflectionHelpers.callConstructor(SetupIntentResult.class,
                    ClassParameter.from(SetupIntent.class, new SetupIntent(StripeIntent.Status.Succeeded, null))));
            return true;
        }

        /**
         * First account in accounts.values() for which holds is true, or NoSuchElementException;
         * both callers already hold the sStore lock.
         */
        private static Store.Account account(Predicate<Store.Account> holds) {
            return Main.sStore.accounts.values().stream().filter(holds).findFirst().orElseThrow();
        }
    }

    /** A setup that succeeded carries the card just attached. */
    @Implements(className = "com.stripe.android.model.SetupIntent", isInAndroidSdk = false)
    public static class ShadowSetupIntent {
        @Implementation
        protected PaymentMethod getPaymentMethod() {
            // Same id for every SetupIntent, whichever setup it came from; null before any setup
            // is confirmed.
            return new PaymentMethod(sLastCardId);
        }
    }

    @ForType(Stripe.class)
    interface StripeReflector {
        @Direct
        void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params);

        @Direct
        void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params);
    }
}
