/*
 * Queues and runs a one-time WorkManager job that retries offline downloads. retryPostsDownload
 * packs a kind code and an id array into the work input under the two keys, and WorkManager starts
 * doWork only once a network is connected. doWork then hands the ids, as a list, to the
 * OfflineDownloadService method chosen by the kind. The key constants are the contract between the
 * enqueuing and running sides.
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

import com.selvaria.holopix.offline.OfflineDownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Downloads again, once the network is back, the offline copies that failed: profile posts
 * (11120), bookmarked posts (11121) or reactions (11124) with the given ids.
 */
public class OfflinePostDownloadRetryWorker extends Worker {
    private static final String KEY_KIND = "offline.download.retry.kind";
    private static final String KEY_IDS = "offline.download.retry.ids";

    public OfflinePostDownloadRetryWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void retryPostsDownload(Context context, int kind, String[] ids) {
        Data input = new Data.Builder().putInt(KEY_KIND, kind).putStringArray(KEY_IDS, ids).build();
        // The exponential backoff from 30 seconds only matters if the work asks for a retry, and
        // doWork returns success on every path.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(OfflinePostDownloadRetryWorker.class)
                .setInputData(input)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build());
    }

    @NonNull
    @Override
    public Result doWork() {
        String[] ids = getInputData().getStringArray(KEY_IDS);
        // Missing or empty ids mean there is nothing to fetch, and success ends the work instead
        // of rescheduling it.
        if (ids == null || ids.length == 0) {
            return Result.success();
        }
        ArrayList<String> idList = new ArrayList<>(Arrays.asList(ids));
        switch (getInputData().getInt(KEY_KIND, 0)) {
            case 11120:
                OfflineDownloadService.downloadOfflineProfilePosts(getApplicationContext(), idList, false);
                break;
            case 11121:
                OfflineDownloadService.downloadOfflineBookmarkedPosts(getApplicationContext(), idList, false);
                break;
            case 11124:
                OfflineDownloadService.downloadOfflineReactions(getApplicationContext(), idList, false);
                break;
            // An unknown kind, or an absent one read as 0, is dropped silently and still reported
            // as success.
            default:
                break;
        }
        return Result.success();
    }
}
