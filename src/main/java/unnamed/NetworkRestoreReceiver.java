/*
 * Waits for connectivity to return, then re-runs the context's initialize with the arguments that
 * context kept from its earlier call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mireto.app.NeumobContext;

public class NetworkRestoreReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkRestoreReceiver.class.getSimpleName();

    private final NeumobContext neumobContext;

    public NetworkRestoreReceiver(NeumobContext neumobContext) {
        this.neumobContext = neumobContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (isConnected) {
                // Unregistering first makes this a one-shot retry: neither later broadcasts nor a
                // failing initialize can trigger it again. Failures are reported, not thrown.
                context.unregisterReceiver(this);

                this.neumobContext.initialize(this.neumobContext.context, this.neumobContext.clientKey, this.neumobContext.clientOptions, this.neumobContext.initCallback);
            }
        } catch (Exception e) {
            NeumobContext.getInstance().reportError(this.getClass(), e);
        }
    }
}
