/*
 * Restarts MainActivity in a fresh task on a chosen tab: home, or the offline profile tab when
 * offline mode is configured.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.content.Intent;

import com.selvaria.holopix.MainActivity;

public class AppLaunchUtils {
    public static void toggleAppMode(Context context){
        int index = Constants.BOTTOM_NAV_TAB_HOME;
        if(SharedPreferenceUtil.getOfflineModeConfiguration(context)){
            index = Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE;
        }
        launchMainActivityOnTab(context , index);
    }
    public static void launchMainActivityOnTab(Context context , int start_tab) {
        final Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK with NEW_TASK clears existing activities first.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("start_tab" , start_tab);
        context.startActivity(intent);
    }
}
