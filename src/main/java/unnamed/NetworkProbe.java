/*
 * Collects network facts about the device and sends probe requests on a background thread.
 * refreshNetworkInfo fills the public network fields. submitProbe snapshots those fields, together
 * with app identity, client secret and device details, into a NetworkProbeTask that runs on one
 * worker thread, and returns its Future. Fields never refreshed before a submit are passed as
 * null, or as an empty string for clientIp.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mireto.app.NeumobContext;
import com.mireto.util.NMNetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NetworkProbe {
    private Context context;

    private String appId;
    private String appVersion;
    private String packageName;

    /**
     * Public and written by refreshNetworkInfo without locking; each task receives whatever values
     * are current when it is submitted.
     */
    public NMNetworkUtil.NetworkType networkType;
    public NMNetworkUtil.MobileType mobileType;
    public String operatorName;
    public String dnsServers;
    public String clientIp = "";

    private ExecutorService executor;

    public NetworkProbe(Context context, String appId, String appVersion, String packageName) {
        this.context = context;

        this.appId = appId;
        this.appVersion = appVersion;
        this.packageName = packageName;
    }

    /**
     * Also stores the name in the field; on failure the error is reported and an empty string is
     * returned, which the caller then assigns.
     */
    private String readOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = tm.getNetworkOperatorName();
            this.operatorName = operatorName;
            return operatorName;
        } catch (Exception ex) {
            NeumobContext.getInstance().reportError(getClass(), ex);
        }

        return "";
    }

    /**
     * Synchronized so the executor is created only once; because it has a single thread, probes
     * run one at a time in submission order.
     */
    public final synchronized Future<CacheSettings> submitProbe(JSONObject probeBody) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        ClientConfig.getInstance();
        String secret = ClientConfig.getSecret();
        String deviceType = DeviceInfo2.getDeviceModel();
        String deviceId = DeviceInfo2.getDeviceId();
        int apiLevel = DeviceInfo2.getSdkVersion();

        return executor.submit(new NetworkProbeTask(probeBody, appId, appVersion,
                                                    packageName, secret,
                                                    deviceType, deviceId, apiLevel,
                                                    networkType, mobileType,
                                                    operatorName, clientIp));
    }

    public final void refreshNetworkInfo() {
        networkType = NMNetworkUtil.getNetworkType(context);
        mobileType = NMNetworkUtil.getMobileType(context);
        dnsServers = NMNetworkUtil.getDnsServers(context);
        operatorName = readOperatorName(context);
    }
}
