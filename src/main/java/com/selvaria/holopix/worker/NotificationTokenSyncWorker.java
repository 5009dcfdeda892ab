/*
 * Uploads a refreshed push token to the server through a one-time WorkManager job that needs a
 * network connection. scheduleUpdateTokenOnServer places the token in the job's input data under a
 * private key. doWork reads the token back and fails permanently when the token or the current
 * user is missing. Otherwise it calls updateSecureInformation and returns success, or a retry with
 * exponential backoff.
 */
package com.selvaria.holopix.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.model.LeiaPixUser;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class NotificationTokenSyncWorker extends Worker {
    public static void scheduleUpdateTokenOnServer(@NonNull Context context,
                                                   @NonNull String refreshToken) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(refreshToken);
        // Input Data carries the token from the caller to the worker; doWork must read it under
        // the same key.
        Data inputData = new Data.Builder()
                .putString(PUSH_TOKEN_EXTRA_KEY, refreshToken)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(NotificationTokenSyncWorker.class)
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                OneTimeWorkRequest.MIN_BACKOFF_MILLIS,
                                TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .addTag(TAG)
                        .setInputData(inputData)
                        .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Key that both the scheduler and doWork use for the token in the job's input data.
     */
    private static final String PUSH_TOKEN_EXTRA_KEY = "worker.push.token.extra.key";

    private static final String TAG = NotificationTokenSyncWorker.class.getSimpleName();

    public NotificationTokenSyncWorker(@NonNull Context context,
                                       @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        Context appContext = getApplicationContext();
        String refreshToken = inputData.getString(PUSH_TOKEN_EXTRA_KEY);
        LeiaPixUser user = ApolloApp.getCurrentUser(appContext);
        // A missing or empty token, or no logged-in user, would not succeed on a rerun either, so
        // the job fails rather than retrying.
        if (user == null || refreshToken == null || refreshToken.isEmpty()) {
            return Result.failure();
        }

        // getNow(false) does not wait. If the returned future has not finished yet, false is used
        // and the job is retried even though the update may still complete.
        boolean success = ApolloService.updateSecureInformation(appContext, refreshToken,
                user, false)
                .getNow(false);

        if (success) {
            return Result.success();
        } else {
            return Result.retry();
        }
    }
}
