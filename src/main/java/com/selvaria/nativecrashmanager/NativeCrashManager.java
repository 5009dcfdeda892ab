package com.selvaria.nativecrashmanager;

import android.os.Process;
import android.system.OsConstants;

/**
 * Developer tool: ends the process with a native crash (a segmentation fault signal), to test
 * native crash reporting.
 */
public class NativeCrashManager {

    public static void crash() {
        Process.sendSignal(Process.myPid(), OsConstants.SIGSEGV);
    }
}
