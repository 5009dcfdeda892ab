package com.selvaria.holopix;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.SystemClock;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The device's job scheduler as the host plays it: Robolectric's, which also keeps, for the whole
 * process, each job with when it was scheduled and the work queued with it (Robolectric's drops the
 * work), so that {@link AppLauncher} can run the jobs that are due.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final Map<Integer, JobInfo> jobs = new ConcurrentHashMap<>();
    static final Map<Integer, Long> scheduledAt = new ConcurrentHashMap<>();
    static final Map<Integer, Queue<JobWorkItem>> work = new ConcurrentHashMap<>();
    /** The Application of the process the jobs belong to (an earlier test's are dropped). */
    private static Object process;

    @Implementation
    @Override
    public int schedule(JobInfo job) {
        forProcess();
        scheduledAt.put(job.getId(), SystemClock.elapsedRealtime());
        jobs.put(job.getId(), job);
        return super.schedule(job);
    }

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        forProcess();
        queue(job.getId()).add(item);
        return super.enqueue(job, item);
    }

    @Implementation
    @Override
    public void cancel(int id) {
        jobs.remove(id);
        work.remove(id);
        super.cancel(id);
    }

    @Implementation
    @Override
    public void cancelAll() {
        jobs.clear();
        work.clear();
        super.cancelAll();
    }

    /** Drops the jobs of an earlier process (test); keeps those this one's Application queued as it started. */
    static synchronized void forProcess() {
        if (process != org.robolectric.RuntimeEnvironment.getApplication()) {
            process = org.robolectric.RuntimeEnvironment.getApplication();
            jobs.clear();
            scheduledAt.clear();
            work.clear();
        }
    }

    static Queue<JobWorkItem> queue(int id) {
        return work.computeIfAbsent(id, k -> new ConcurrentLinkedQueue<>());
    }
}
