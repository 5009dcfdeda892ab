package com.selvaria.android.lights;

import android.app.ActivityManager;

/**
 * The panel is shared by all apps, so only the app the user sees may change it.
 */
class ForegroundTester {
    private ForegroundTester() {}

    static boolean checkAppIsInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
