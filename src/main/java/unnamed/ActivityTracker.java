/*
 * Tracks which activity is in front and uses pause and resume callbacks to detect when the app
 * goes to the background. A pause schedules a task two seconds later that stops the monitor, turns
 * off proxy routing and sets a background flag in shared preferences. A resume inside that window
 * cancels the task, so moving between activities does not count as leaving the app. When a resume
 * finds the flag set, it restarts the monitor, whose callback re-enables routing, refreshes the
 * config if due and warms up TLS hosts. Any failure is reported and the shared context is reset.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mireto.app.NeumobContext;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FailureReport.InitFailureReason;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    final String tag = ActivityTracker.class.getSimpleName();

    NeumobContext context;
    /**
     * Holds "NA" when the name is unknown or the app is paused, otherwise the last resumed
     * activity's name cut to maxNameLength characters.
     */
    public String activityName = "NA";
    private int maxNameLength;
    /**
     * These hold only the most recent pause's timer and task, which onActivityResumed cancels
     * before the background step fires.
     */
    private Timer timer;
    private TimerTask timerTask;

    public ActivityTracker(final NeumobContext context) {

        this.context = context;
        // Falls back to a 40-character cap when no config has been loaded yet.
        maxNameLength = (context.config != null) ? context.config.viewNameSize : 40;

        try {
            ActivityManager activityManager = (ActivityManager) context.context.getSystemService(Activity.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Only the topmost task is requested; an empty result makes get(0) throw, and the
                // catch below turns that into "NA".
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                String topActivityName = taskInfo.get(0).topActivity.getShortClassName();
                // Keeps the last dot-separated part, so ".ui.MainActivity" becomes "MainActivity";
                // a name made only of dots splits into an empty array and takes the else branch.
                String[] activityPath = topActivityName.split("\\.");
                if (activityPath.length > 0) {
                    setActivityName(activityPath[activityPath.length - 1]);
                } else {
                    //Fallback actions
                    activityName = "NA";
                }
            } else {
                //Fallback actions
                activityName = "NA";
            }
        } catch (Exception e) {
            //Fallback actions
            activityName = "NA";
            NeumobContext.getInstance().reportError(this.getClass(), e);
        }
    }

    /**
     * Null gives "NA", a limit of 0 gives an empty string, and longer names are cut, so with a
     * limit of 5 "MainActivity" becomes "MainA".
     */
    private void setActivityName(String name) {
        if (name == null) {
            activityName="NA";
        } else {
            if (maxNameLength == 0) {
                activityName = "";
            } else {
                if (name.length() > maxNameLength) {
                    name = name.substring(0, maxNameLength);
                }
                activityName = name;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            setActivityName("NA");


        // The application context is captured for the delayed task, which runs on the timer's
        // background thread rather than the main thread.
        final Context applicationContext = activity.getApplicationContext();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (context.monitor != null) {
                        context.monitor.stop();
                    }
                    if (context.proxySelector != null) {
                        context.proxySelector.setEnabled(false);
                    }
                    // This flag is what tells the next resume that the app really was in the
                    // background.
                    applicationContext.getSharedPreferences("com.neumob.NMActivityLifeCycleCallbacks",
                            Context.MODE_PRIVATE).edit().putBoolean("WAS_IN_BACKGROUND", true).apply();
                } catch (Exception e) {
                        new StringBuilder("Issue restarting routing on foreground: ").append(e.getMessage());
                        NeumobContext.getInstance().reportEvent("startActivityTransitionTimer exception\nmessage: " + e.getMessage(), InitFailureReason.ACTIVITY_LIFECYCLE_EXCEPTION);
                        NeumobContext.getInstance().reportError(this.getClass(), e);
                        NeumobContext.getInstance().reset();
                }
            }
        };
        // A resume within these 2000 ms cancels the task, so only pauses that last longer stop the
        // monitor and routing.
        timer.schedule(timerTask, 2000);
        } catch (Exception e) {
            new StringBuilder("Activity background exception: ").append(e.getMessage());
            NeumobContext.getInstance().reportError(this.getClass(), e);
            NeumobContext.getInstance().reportEvent("onActivityPaused exception\nmessage: " + e.getMessage(), InitFailureReason.ACTIVITY_LIFECYCLE_EXCEPTION);
            NeumobContext.getInstance().reset();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            setActivityName(activity.getClass().getSimpleName());

            SharedPreferences pref = activity.getSharedPreferences("com.neumob.NMActivityLifeCycleCallbacks",
                    Context.MODE_PRIVATE);
            // The flag is read before it is cleared below. Because it lives in preferences, a
            // value written before the process ended is also seen here.
            boolean wasInBackground = pref.getBoolean("WAS_IN_BACKGROUND", false);

            if (wasInBackground && context.monitor != null) {
                // The runnable re-enables routing and refreshes the config, then starts TLS
                // warm-up on a new thread so it does not hold up this callback.
                context.monitor.start(new Runnable() {
                    @Override
                    public void run() {
                        if (context.proxySelector != null) {
                            context.proxySelector.setEnabled(true);
                        }
                        context.refreshConfigIfDue();
                        //perform TLS Warm Up in a separate thread.
                        new Thread(new Runnable(){
                            @Override
                            public void run(){
                                if (context.tlsManager != null) {
                                    context.tlsManager.warmUpHosts();
                                }
                            }
                        }).start();
                    }
                });
            }
            // Cancelling here stops a short pause, such as a switch between two activities, from
            // shutting routing down.
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            activity.getSharedPreferences("com.neumob.NMActivityLifeCycleCallbacks",
                    Context.MODE_PRIVATE).edit().putBoolean("WAS_IN_BACKGROUND", false).apply();
        } catch (Exception e) {
            new StringBuilder("Activity foreground exception: ").append(e.getMessage());
            NeumobContext.getInstance().reportError(this.getClass(), e);
            NeumobContext.getInstance().reportEvent("onActivityResumed exception\nmessage: " + e.getMessage(), InitFailureReason.ACTIVITY_LIFECYCLE_EXCEPTION);
            NeumobContext.getInstance().reset();
        }
    }


}
