/*
 * Builds the PendingIntents that notifications open. When a current user exists, each one
 * deep-links into MainActivity at a destination of the nav_notifications graph and carries the
 * arguments that destination needs. Otherwise it falls back to a PendingIntent that opens
 * GoogleOauthActivity with the profile tab requested. The login check runs when the PendingIntent
 * is built, not when it is tapped, so one built while signed out keeps leading to sign-in. Only
 * the sign-in branches use requestCode; the deep-link branches ignore it.
 */
package com.selvaria.holopix.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavDeepLinkBuilder;

import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;

public class PendingIntentUtils {

    /**
     * Opens the post named by postKey in the fullscreen theater. The Bundle keys must match the
     * argument names the destination reads, or the values arrive missing.
     */
    public static PendingIntent getOpenPostPendingIntent(Context context,
                                                         String postKey,
                                                         String analyticEventExtra,
                                                         int requestCode) {
        if (isUserLoggedIn(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("post_key", postKey);
            bundle.putString("analytic_event_extra", analyticEventExtra);
            return new NavDeepLinkBuilder(context)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_notifications)
                    .setDestination(R.id.destination_fullscreen_theater)
                    .setArguments(bundle)
                    .createPendingIntent();
        } else {
            return getSignInIntent(context, requestCode);
        }
    }

    /**
     * Built like the post link, but it targets the comments destination and also passes
     * user_detail_extra as false.
     */
    public static PendingIntent getOpenPostCommentPendingIntent(Context context,
                                                                String postKey,
                                                                String analyticEventExtra,
                                                                int requestCode) {
        if (isUserLoggedIn(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("post_key", postKey);
            bundle.putBoolean("user_detail_extra", false);
            bundle.putString("analytic_event_extra", analyticEventExtra);
            return new NavDeepLinkBuilder(context)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_notifications)
                    .setDestination(R.id.destination_notify_comments)
                    .setArguments(bundle)
                    .createPendingIntent();
        } else {
            return getSignInIntent(context, requestCode);
        }
    }

    /**
     * Opens the profile of userId, passing the analytics extra along with it.
     */
    public static PendingIntent getUserFollowReactionPendingIntent(Context context,
                                                                   String userId,
                                                                   String analyticEventExtra,
                                                                   int requestCode) {
        if (isUserLoggedIn(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("analytic_event_extra", analyticEventExtra);
            return new NavDeepLinkBuilder(context)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_notifications)
                    .setDestination(R.id.destination_user_profile)
                    .setArguments(bundle)
                    .createPendingIntent();
        } else {
            return getSignInIntent(context, requestCode);
        }
    }

    /**
     * Leads to the notifications list with no arguments. The signed-out branch builds the same
     * intent as getSignInIntent, written inline.
     */
    public static PendingIntent getReactionsPagePendingIntent(Context context, int requestCode) {
        if (isUserLoggedIn(context)) {
            return new NavDeepLinkBuilder(context)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_notifications)
                    .setDestination(R.id.destination_notifications)
                    .createPendingIntent();
        } else {
            Intent intent = new Intent(context, GoogleOauthActivity.class);
            intent.putExtra("start_tab", Constants.BOTTOM_NAV_TAB_PROFILE);
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists (same requestCode and
     * an intent that is equal apart from extras) has its extras replaced instead of a new one
     * being made. Callers that reuse a requestCode therefore share one PendingIntent.
     */
    public static PendingIntent getSignInIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, GoogleOauthActivity.class);
        intent.putExtra("start_tab", Constants.BOTTOM_NAV_TAB_PROFILE);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A user counts as signed in when ApolloApp returns a non-null current user for this context.
     */
    private static boolean isUserLoggedIn(Context context) {
        return ApolloApp.getCurrentUser(context) != null;
    }
}
