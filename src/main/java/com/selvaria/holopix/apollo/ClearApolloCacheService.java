/*
 * Schedules a once-a-day job on each process start and, when the job runs, deletes the Apollo HTTP
 * cache store on a worker thread, then reports the run finished. The same job id links the
 * scheduling, the pending check and the job itself.
 */
package com.selvaria.holopix.apollo;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Job that empties the Apollo HTTP disk cache once a day, so stale responses don't pile up.
 */
public class ClearApolloCacheService extends JobService {
    private static final String TAG = "ClearApolloCacheService";
    private static final int JOB_ID = 7001;

    /**
     * Schedules the daily job unless it is scheduled already. Called at every process start.
     */
    public static void initClearApolloCacheJobService(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Leaving an already pending job in place keeps its daily period from restarting with
        // every launch; with no scheduler service nothing is scheduled.
        if (jobScheduler == null || jobScheduler.getPendingJob(JOB_ID) != null) {
            return;
        }
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID,
                new ComponentName(context, ClearApolloCacheService.class))
                .setPeriodic(TimeUnit.DAYS.toMillis(1))
                .setPersisted(false)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // onStartJob runs on the main thread, so the disk deletion goes to a thread of its own.
        new Thread(() -> {
            ApolloCacheManager cacheManager = MainApp.Companion.getCacheManager();
            if (cacheManager != null) {
                try {
                    cacheManager.getHttpCacheStore().delete();
                } catch (IOException e) {
                    LogUtil.logException(TAG, e);
                }
            }
            // Reached whether or not a cache manager existed or the delete failed; false asks for
            // no retry of this run.
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
