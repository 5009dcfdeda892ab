package com.selvaria.holopix.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares the deep links the server makes for posts and profiles.
 */
public class DeepLinkUtil {
    /**
     * Opens the system chooser to send {@code link} as plain text.
     */
    public static void sendShareIntent(Context context, String link, String chooserTitle) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }
}
