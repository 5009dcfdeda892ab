/*
 * Background job that delivers the batch notifications kept in the local repository. When there
 * are entries and a user is logged in, it broadcasts a reaction-create event and sets the popup
 * flag. Only while no activity is visible does it post each notification and write it back as
 * seen. Any exception ends the run as a failure, which WorkManager does not retry.
 */
package com.selvaria.holopix.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.local.entities.BatchNotification;
import com.selvaria.holopix.local.repo.BatchNotificationRepository;
import com.selvaria.holopix.notification.PushNotificationService;
import com.selvaria.holopix.util.NotificationUtil;

import java.util.List;

public class BatchNotificationWorker extends Worker {


    public BatchNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            BatchNotificationRepository batchNotificationRepository =
                    BatchNotificationRepository.getInstance(getApplicationContext());
            List<BatchNotification> batchNotifications =
                    batchNotificationRepository.getAllBatchNotification();

            // Null and empty lists are treated the same: there is nothing to show, so the run
            // succeeds and is not rescheduled.
            if (batchNotifications == null || batchNotifications.isEmpty()) {
                return Result.success();
            }

            // Show only if user is logged in
            if (ApolloApp.getCurrentUserId(context) != null) {
                PushNotificationService.sendBroadcast(context, PushNotificationService.ReactionEventType.CREATE);
                NotificationUtil.setPopupNotificationFlag(context);
                // With an activity on screen, the broadcast and popup flag still happen, but no
                // system notification is posted and no entry is marked seen.
                if (!MainApp.Companion.isActivityVisible()) {
                    for (BatchNotification b : batchNotifications) {
                        PushNotificationService.sendBatchNotification(context, b);
                        // Each entry is marked and persisted right after it is posted, so an
                        // exception partway through leaves the earlier entries already saved as
                        // seen.
                        b.setSeen(true);
                        batchNotificationRepository.update(b);
                    }
                }
            }
            return Result.success();
        } catch (Exception e) {
            // Failure rather than retry, so an error in the repository or notification code does
            // not put this run back on the schedule.
            return Result.failure();
        }
    }
}
