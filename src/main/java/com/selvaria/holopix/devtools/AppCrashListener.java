/*
 * Supplies the files attached to a crash report. A log with device details and logcat text is
 * always attached, and in nightly and QA builds a second file adds the current user's name and
 * email. The context is held through a WeakReference, so the listener does not keep it alive, and
 * getAppVersion reports Unknown once it has been collected.
 */
package com.selvaria.holopix.devtools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.selvaria.holocam.CalibrationUtil;
import com.selvaria.holocam.CameraId;
import com.selvaria.holocam.SystemProperties;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.util.Constants;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppCrashListener extends AbstractCrashesListener {
    private final WeakReference<Context> mContext;

    public AppCrashListener(@NonNull Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
        List<ErrorAttachmentLog> logs = new ArrayList<>();
        logs.add(ErrorAttachmentLog.attachmentWithText(buildLogString(), "logfile.txt"));
        // When no current user is found, getUserName and getContact return null, and string
        // concatenation writes that as the text null.
        if(Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA) {
            logs.add(ErrorAttachmentLog.attachmentWithText(getUserName()+"\n"+ getContact(), "contact.txt"));
        }
        return logs;
    }

    private String getContact() {
        LeiaPixUser currentUser = ApolloApp.getCurrentUser(mContext.get());
        if(currentUser == null) return null;
        return currentUser.getEmail();
    }

    private String getUserName() {
        LeiaPixUser currentUser = ApolloApp.getCurrentUser(mContext.get());
        if(currentUser == null) return null;
        return currentUser.getDisplayName();
    }

    /**
     * Collects the OS build, the hardware version, the versions of three related apps and the
     * front and rear calibration checks, then the logcat text after a blank line.
     */
    private String buildLogString() {
        return "OS Build: " + Build.VERSION.INCREMENTAL + "\n" +
                "HW version: " + SystemProperties.read("sys.hw.ver") + "\n" +
                "RED Player: " + getAppVersion("com.leialoft.redmediaplayer") + "\n" +
                "Leia Player: " + getAppVersion("com.leialoft.mediaplayer") + "\n" +
                "Leia Loft: " + getAppVersion("com.selvaria.leialoft") + "\n" +
                "Front calibration: " + CalibrationUtil.checkForCalibration(CameraId.FRONT_FACING_CAMERA) + "\n" +
                "Rear calibration: " + CalibrationUtil.checkForCalibration(CameraId.REAR_FACING_CAMERA)  + "\n\n" +
                LogcatUtil.readLogcat();
    }

    /**
     * Returns v plus the version name, Not installed when the package is absent, or Unknown when
     * the context is gone.
     */
    private String getAppVersion(String packageName) {
        Context context = mContext.get();
        if(context == null) return "Unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return "v" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Not installed";
        }
    }
}
