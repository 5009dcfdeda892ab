/*
 * Watches for new screenshots while any activity of the app is in the foreground, and offers to
 * file a bug report with the captured image. start() registers lifecycle callbacks that keep a
 * weak set of resumed activities. The screenshot watcher is registered when the first one resumes
 * and unregistered when the last one pauses. On a detected screenshot, a dialog is shown on one of
 * the resumed activities, and its positive button hands the image file to the feedback reporter.
 */
package com.selvaria.holopix.devtools;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.landelia.shotwatch.ScreenshotData;
import com.landelia.shotwatch.ShotWatch;
import com.selvaria.holopix.R;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.util.PermissionUtils;
import com.selvaria.holopix.util.SimpleActivityLifecycleCallback;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Helper class used to capture screenshots and allow the user to send them as bug reports.
 */
public class ScreenshotReporter implements ShotWatch.Listener {
    private final Application mApplication;
    private final ShotWatch mShotWatch;
    /**
     * Weak keys keep this set from holding activities in memory; an activity is removed on pause.
     */
    private final Set<Activity> mActiveActivities = Collections.newSetFromMap(
            new WeakHashMap<>());
    
    public ScreenshotReporter(@NonNull Application application){
        mApplication = application;
        mShotWatch = new ShotWatch(application.getContentResolver(), this);
    }
    
    /**
     * Each call registers another lifecycle callback, so start should be called once.
     */
    public void start(){
        mApplication.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallback(){
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                mActiveActivities.add(activity);
                // A size of one means this is the first resumed activity, so watching starts here.
                // The storage read permission is also requested here if it is missing.
                if (mActiveActivities.size() == 1){
                    Timber.i("Starting screenshot detector.");
                    mShotWatch.register();
                    
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!PermissionUtils.hasPermissions(activity, permissions)){
                        ActivityCompat.requestPermissions(activity, permissions, 0);
                    }
                }
            }
            
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                mActiveActivities.remove(activity);
                // An empty set means no activity is in the foreground, so the watcher stops.
                if (mActiveActivities.size() == 0){
                    Timber.i("Stopping screenshot detector.");
                    mShotWatch.unregister();
                }
            }
        });
    }
    
    @Override
    public void onScreenShotTaken(ScreenshotData screenshotData) {
        Timber.i("Screenshot detected %s", screenshotData.getPath());
        // With no resumed activity there is nothing to show the dialog on.
        if (mActiveActivities.size() == 0){
            return;
        }
        // Ignore images whose path contains "2x2"
        if (screenshotData.getPath().contains("2x2")){
            return;
        }
        // Iteration order of the weak set is unspecified, so this is simply some resumed activity.
        Activity firstActivity = mActiveActivities.iterator().next();
        View messageView = DialogUtil.getDialogMessageView(firstActivity,
                "Would you like to report a bug?");
        new AlertDialog.Builder(firstActivity, R.style.AppAlertDialogStyle)
                .setTitle("Screenshot captured!")
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(R.string.report,
                        (dialog, which) -> {
                            dialog.cancel();
                            // The screenshot path is wrapped as a File and sent with the bug
                            // message through the resumed activity.
                            FeedbackReporter.reportFeedback(firstActivity, R.string.bug_message,
                                    new File(screenshotData.getPath()));
                        })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }
}
