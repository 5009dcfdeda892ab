/*
 * Supplies the current wall-clock time, optionally corrected to a server time. After
 * setServerTime, elapsedMillis(true) returns the server time plus the monotonic realtime elapsed
 * since the sync, so later changes to the device clock do not affect it. Before any sync, or when
 * sync is false, it returns the device clock.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Contains system time correction logic.
 */
final public class TimeSource {

    static private ClockSource clock = new ClockSource() {

        private long bootTime;
        // A value of -1 marks the clock as not yet synced.
        private long serverTimeMillis = -1;
        private long realtimeAtSync;

        {
            SystemClock.elapsedRealtime();
            bootTime = System.currentTimeMillis();
        }

        @Override
        public final long elapsedMillis(boolean sync) {
            // Example: server time 1,000,000 set when elapsedRealtime was 5,000; at
            // elapsedRealtime 8,000 this returns 1,003,000. A server time of 0 makes isSynced true
            // while this still uses the device clock.
            if (serverTimeMillis > 0 && sync) {
                return serverTimeMillis + SystemClock.elapsedRealtime() - realtimeAtSync;
            }
            return System.currentTimeMillis();
        }

        @Override
        public final void setServerTime(long t) {
            serverTimeMillis = t;
            realtimeAtSync = SystemClock.elapsedRealtime();
        }

        @Override
        public final boolean isSynced() {
            return serverTimeMillis > -1;
        }
    };

    public static long elapsedMillis(boolean sync) {
        return clock.elapsedMillis(sync);
    }

    public static void setServerTime(long t) {
        clock.setServerTime(t);
    }

    public static boolean isSynced() {
        return clock.isSynced();
    }
}
