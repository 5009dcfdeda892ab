/*
 * Opens an email chooser prefilled for a support report. The recipient and subject come from
 * string resources, and the body is the caller's problem text followed by a formatted block of
 * user, app and device details. The logcat zip and an optional image are attached as FileProvider
 * URIs, with read permission granted to the receiving app.
 */
package com.selvaria.holopix.devtools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.selvaria.holocam.SystemProperties;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class FeedbackReporter {
    private FeedbackReporter() {
        // don't instantiate
    }

    public static void reportFeedback(@NonNull Context context, @StringRes int titleStringId) {
        reportFeedback(context, titleStringId, null);
    }

    /**
     * ACTION_SEND_MULTIPLE with the message/rfc822 type targets apps that handle email and accepts
     * a list of attachments in EXTRA_STREAM.
     */
    public static void reportFeedback(@NonNull Context context, @StringRes int titleStringId, @Nullable File image) {
        Intent feedbackIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        feedbackIntent.setType("message/rfc822");
        feedbackIntent.putExtra(
                Intent.EXTRA_EMAIL,
                new String[] { context.getString(R.string.support_email) }
        );
        feedbackIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_subject)
        );

        String problemText = context.getString(titleStringId);
        boolean betaOpted = SharedPreferenceUtil.getBetaOpt(context);

        // userName stays null when no cached profile is found.
        Person userProfile = OfflineCrudUtils.getUserProfile(context, ApolloApp.getCurrentUserId(context));
        String userName = userProfile == null ? null : userProfile.getDisplayName();

        String appVersion = getAppVersion(context, context.getPackageName());
        String androidVersion = "Android " + Build.VERSION.RELEASE;

        String redVersion = getAppVersion(context, "com.leialoft.redmediaplayer");
        String retailVersion = getAppVersion(context, "com.selvaria.leialoft");
        String fingerprint = SystemProperties.read("ro.build.fingerprint");
        String hwVersion = SystemProperties.read("sys.hw.ver");
        // A missing or empty hardware property would leave that detail blank, so the platform
        // hardware name is used instead.
        if(hwVersion == null || hwVersion.isEmpty()) {
            hwVersion = Build.HARDWARE;
        }

        // Whenever isConnectedToWifi returns false, the report says Mobile.
        String netType = NetworkUtil.isConnectedToWifi(context) ? "Wifi" : "Mobile";
        String freeSpace = StorageUtils.getAvailableStorageMemoryMegaBytes() + " MB";

        // The twelve values fill the feedback_message_common format in argument order, so their
        // order must match that format's placeholders.
        feedbackIntent.putExtra(Intent.EXTRA_TEXT,
                problemText
                        + context.getString(R.string.feedback_message_common,
                        userName, String.valueOf(betaOpted), appVersion, redVersion, retailVersion, fingerprint,
                        androidVersion, hwVersion, Build.MANUFACTURER, Build.MODEL, netType, freeSpace));

        ArrayList<Uri> filesToAttach = new ArrayList<>();
        //add the logcat file
        File logcatFile = LogcatUtil.getLogcatAsZipFile(context);
        // A null logcat zip is skipped, so the mail can still be sent with only the image or with
        // no files.
        if (logcatFile != null) {
            // getUriForFile needs the authority to match a configured FileProvider, and here the
            // authority is the package name plus .provider.
            filesToAttach.add(FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    logcatFile
            ));
        }

        //add the image
        if (image != null) {
            filesToAttach.add(FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    image
            ));
        }

        //attach the files if we had any
        if (!filesToAttach.isEmpty()) {
            feedbackIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToAttach);
            //grant read permission
            feedbackIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //start the intent
        context.startActivity(Intent.createChooser(feedbackIntent, context.getString(R.string.feedback_intent_title)));
    }

    /**
     * Returns v plus the package's version name, or Not installed when PackageManager does not
     * know the package. reportFeedback uses it for this app and for two related packages.
     */
    public static String getAppVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return "v" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Not installed";
        }
    }

}
