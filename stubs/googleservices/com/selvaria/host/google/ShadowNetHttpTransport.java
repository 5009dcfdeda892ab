/*
 * The host's network for Google's APIs: a Robolectric shadow of the Google HTTP client's
 * NetHttpTransport, registered for the whole host in src/test/resources/robolectric.properties.
 * Requests for https://www.googleapis.com/ (the Drive client's root URL) go to this machine, to the
 * replacement server the app's apollo_base_url setting names, whose Drive stand-in answers them;
 * every other URL goes out as it is.
 */
package com.selvaria.host.google;

import android.content.Context;

import com.google.api.client.http.LowLevelHttpRequest;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(className = "com.google.api.client.http.javanet.NetHttpTransport", isInAndroidSdk = false)
public class ShadowNetHttpTransport {
    private static final String GOOGLE_APIS = "https://www.googleapis.com/";

    @RealObject
    private Object mTransport;

    @Implementation
    protected LowLevelHttpRequest buildRequest(String method, String url) throws IOException {
        if (url.startsWith(GOOGLE_APIS)) {
            Context app = RuntimeEnvironment.getApplication();
            String server = app.getString(app.getResources().getIdentifier("apollo_base_url", "string", app.getPackageName()));
            url = server + url.substring(GOOGLE_APIS.length());
        }
        return reflector(TransportReflector.class, mTransport).buildRequest(method, url);
    }

    @ForType(className = "com.google.api.client.http.javanet.NetHttpTransport")
    interface TransportReflector {
        @Direct
        LowLevelHttpRequest buildRequest(String method, String url) throws IOException;
    }
}
