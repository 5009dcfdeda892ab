/*
 * Stand-in for Google Play services on the device, as far as the app asks whether they are there: a
 * Robolectric shadow of GoogleApiAvailability, registered for the whole host in
 * src/test/resources/robolectric.properties. This host plays a device that has them (their sign-in
 * token, the googleapis route and Firebase Messaging are the other stand-ins), so the check answers
 * SUCCESS; the real check would also want the services' package signed with Google's certificate.
 */
package com.selvaria.host.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    /** ConnectionResult.SUCCESS: the services are installed, enabled and recent enough. */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
