/*
 * Pushes the user's beta opt-in change to the server through a one-time WorkManager job that needs
 * a network connection. scheduleSyncBetaOptInEnrollment enqueues the job with exponential backoff.
 * doWork fails outright when no user is logged in; otherwise it blocks on a future that the server
 * callback completes. A toggle request is sent only when the former stored value is true and
 * differs from the current one. Success runs toggleBetaOpt, and an error asks for a retry.
 */
package com.selvaria.holopix.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class BetaEnrollmentSyncWorker extends Worker {
    private static final String TAG = BetaEnrollmentSyncWorker.class.getSimpleName();

    /**
     * Schedule and enqueue work async to attempt to sync beta enrollment state with server
     *
     * @param context context for worker
     */
    public static void scheduleSyncBetaOptInEnrollment(@NonNull Context context) {
        Objects.requireNonNull(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Backoff starts at WorkManager's minimum delay and grows exponentially each time doWork
        // returns Result.retry.
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(BetaEnrollmentSyncWorker.class)
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                OneTimeWorkRequest.MIN_BACKOFF_MILLIS,
                                TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .addTag(TAG)
                        .build();
        // Plain enqueue adds a new request on every call, so calling this repeatedly can queue
        // several sync jobs.
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    public BetaEnrollmentSyncWorker(@NonNull final Context context,
                                 @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (ApolloApp.getCurrentUserId(getApplicationContext()) == null) {
            return Result.failure();
        }

        // join blocks until the Apollo callback completes the future; Worker runs doWork on a
        // background thread, so waiting here is allowed.
        return betaEnrollmentSync().join();
    }

    private CompletableFuture<Result> betaEnrollmentSync() {
        final Context context = getApplicationContext();
        CompletableFuture<Result> future = new CompletableFuture<>();
        boolean betaOpt = SharedPreferenceUtil.getBetaOpt(context);
        boolean formerBetaOptValue = SharedPreferenceUtil.getFormerBetaOpt(context);
        // Example: former true and current false sends the toggle. Former false never sends one,
        // whatever the current value, and the job simply succeeds.
        if (formerBetaOptValue && betaOpt != formerBetaOptValue) {
            ApolloService.toggleUserBeta(context, new ApolloService.Callback() {
                @Override
                public void onApolloSuccess() {
                    // toggleBetaOpt runs only after the server call reports success, so a failed
                    // request leaves the local preference untouched.
                    SharedPreferenceUtil.toggleBetaOpt(context);
                    future.complete(Result.success());
                }

                @Override
                public void onApolloError(Exception e) {
                    // Retry lets WorkManager run the job again using the exponential backoff set
                    // when it was scheduled.
                    future.complete(Result.retry());
                }
            });
        } else {
            future.complete(Result.success());
        }

        return future;
    }
}
