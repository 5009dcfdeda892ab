/*
 * Opens a user's profile. The current user's own id goes to the my-profile destination with no
 * further checks. Any other user opens only when offline mode is off and a network is connected.
 * With offline mode off but no connection, an offline-mode dialog is shown instead. After
 * navigating to another user, a background task deletes that user's stored follow batch
 * notification and removes its key from the push notification map.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.local.entities.BatchNotification;
import com.selvaria.holopix.local.repo.BatchNotificationRepository;
import com.selvaria.holopix.notification.PushNotificationService;
import com.selvaria.holopix.type.ReactionType;

public class UserDetailUtil {
    public static void startUserDetailFragment(NavController navController, String sUserId, @Nullable Context context) {
        // With no context there is nothing to compare the id against, so the call does nothing.
        if (context == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("user_id", sUserId);
        // sUserId must not be null, since equals is called on it.
        if (sUserId.equals(ApolloApp.getCurrentUserId(context))) {
            navController.navigate(R.id.action_destination_my_profile, args);
        } else {
            // When offline mode is on, the call returns silently with no navigation and no dialog.
            if (!SharedPreferenceUtil.getOfflineModeConfiguration(context)) {
                if (NetworkUtil.isConnectedToNetwork(context)) {
                    navController.navigate(R.id.action_destination_user_profile, args);
                    // clear any pending follow notification batch for this user
                    AppDatabase.databaseWriteExecutor.execute(() -> {
                        final BatchNotificationRepository repository = BatchNotificationRepository.getInstance(context);
                        final BatchNotification batchNotification = AppDatabase.getDatabase(context).batchNotificationDao().getBatchNotificationByUserId(sUserId, ReactionType.FOLLOW.rawValue());
                        if (batchNotification != null) {
                            repository.delete(batchNotification);
                            final String key = batchNotification.getKey();
                            PushNotificationService.removeFromNotificationMap(context, ApolloApp.getCurrentUserId(context), key);
                        }
                    });
                } else {
                    // The cast requires the context to be an AppCompatActivity; any other context
                    // throws ClassCastException here.
                    DialogUtil.showSwitchToOfflineModeDialog(((AppCompatActivity) context).getSupportFragmentManager(), context);
                }
            }
        }

    }
}
