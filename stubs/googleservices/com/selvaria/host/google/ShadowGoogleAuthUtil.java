/*
 * Stand-in for the device's Google sign-in service (Play services, which this host lacks), as far
 * as the app's Drive client asks it: a Robolectric shadow of GoogleAuthUtil, registered for the whole
 * host in src/test/resources/robolectric.properties. An OAuth access token for the account the user
 * signed in with (the launcher plays the sign-in screen) and the scope asked; the Drive stand-in of
 * the replacement server takes it as it comes.
 */
package com.selvaria.host.google;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.auth.GoogleAuthUtil", isInAndroidSdk = false)
public class ShadowGoogleAuthUtil {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "ya29." + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString((accountName + " " + scope).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
