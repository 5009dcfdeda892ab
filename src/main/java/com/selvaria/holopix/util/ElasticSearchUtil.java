/*
 * Supplies shared objects for search requests: one lazily created Volley request queue, and one
 * cached config whose url, username and password come from Firebase Remote Config. It also escapes
 * special characters in query text. Both caches are static and built on the first call, so every
 * later call gets the same instance.
 */
package com.selvaria.holopix.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ElasticSearchUtil {
    private static final String ELASTIC_SEARCH_URL_KEY = "elastic_search_url";
    private static final String ELASTIC_SEARCH_USERNAME_KEY = "elastic_search_username";
    private static final String ELASTIC_SEARCH_PASSWORD_KEY = "elastic_search_password";

    private static final String ELASTIC_SEARCH_TEST_URL_KEY = "elastic_search_test_url";
    private static final String ELASTIC_SEARCH_TEST_USERNAME_KEY = "elastic_search_test_username";
    private static final String ELASTIC_SEARCH_TEST_PASSWORD_KEY = "elastic_search_test_password";

    private static ElasticSearchConfig mElasticSearchConfig;
    private static RequestQueue mRequestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // Only the first caller's context is used; once the queue exists, later contexts are
        // ignored.
        if(mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public static ElasticSearchConfig getConfig() {
        // The values are read from Remote Config once; values fetched later are not seen while
        // this cached object lives.
        if(mElasticSearchConfig != null) {
            return mElasticSearchConfig;
        }

        mElasticSearchConfig = new ElasticSearchConfig();
        mElasticSearchConfig.url = FirebaseRemoteConfig.getInstance().getString(ELASTIC_SEARCH_URL_KEY);
        mElasticSearchConfig.username = FirebaseRemoteConfig.getInstance().getString(ELASTIC_SEARCH_USERNAME_KEY);
        mElasticSearchConfig.password = FirebaseRemoteConfig.getInstance().getString(ELASTIC_SEARCH_PASSWORD_KEY);

        return mElasticSearchConfig;
    }

    public static String escape(String input) {
        // The backslash goes first so that escapes added for the other characters are not doubled
        String[] chars = {"\\", ".", "?", "+", "*", "|",
                "{", "}", "[", "]", "(", ")", "\""};
        // Each listed character gets a backslash in front wherever it occurs; for example, a.b(c)
        // becomes a\.b\(c\).
        for(int i = 0; i < chars.length; i++) {
            Character c = chars[i].charAt(0);
            if(input.contains(c.toString())) {
                input = input.replace(c.toString(), "\\" + c);
            }
        }
        return input;
    }

    public static class ElasticSearchConfig {
        public String url;
        public String username;
        public String password;

        /**
         * Private, so instances come only from getConfig.
         */
        private ElasticSearchConfig() {}
    }
}
