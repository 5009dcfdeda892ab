/*
 * Turns App Center in-app update distribution on or off for the running build.
 */
package com.selvaria.holopix.devtools;

import android.app.Activity;

import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.microsoft.appcenter.distribute.Distribute;

public class UpdateUtil {
    private static final String TAG = "UpdateUtil";
    
    private UpdateUtil() {
    }
    
    public static void enableInAppUpdatesIfAppropriate(Activity activity){
        // Updates are allowed when the user opted into beta, or when the build is a nightly or QA
        // build; otherwise distribution is disabled.
        boolean appUpdatesAllowed =
                SharedPreferenceUtil.getBetaOpt(activity) ||
                        Constants.BUILD_TYPE_NIGHTLY ||
                        Constants.BUILD_TYPE_QA;
        Distribute.setEnabled(appUpdatesAllowed);
    }
}
