// Stand-in for the Stripe Android SDK (billing, not rebuilt): outcome of a card setup confirmation.
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

public final class SetupIntentResult {
    private final SetupIntent mIntent;

    SetupIntentResult(SetupIntent intent) {
        mIntent = intent;
    }

    public SetupIntent getIntent() {
        return mIntent;
    }
}
