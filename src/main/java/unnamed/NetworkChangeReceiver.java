/*
 * Reacts to connectivity broadcasts by re-checking the active network rather than reading the
 * intent. When a network is connected, it refreshes the probe and encodes the network as type,
 * generation and operator codes. It passes these and the probe's DNS servers to the native proxy,
 * then starts the health monitor, which is given a callback that enables the tunnel. When no
 * network is connected, it stops the monitor and disables the tunnel directly. A SecurityException
 * is ignored, while any other exception is reported and the shared context is reset.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;
import com.mireto.util.NMNetworkUtil;

@SuppressLint("NewApi")
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkRestoreReceiver.class.getSimpleName();
    /**
     * Only checked for null. The native calls below are static methods on CProxyJNI.
     */
    private CProxyJNI cproxy;
    private final ProxyRouter tunnelController;
    private HealthChecker monitor;
    private NetworkProbe networkProbe;

    /**
     * Any of the collaborators may be null. Every use below is guarded, so a null collaborator
     * just skips its step.
     */
    public NetworkChangeReceiver(final CProxyJNI cproxy, final NetworkProbe networkProbe, final HealthChecker monitor, final ProxyRouter tunnelController) {
        this.cproxy = cproxy;
        this.networkProbe = networkProbe;
        this.monitor = monitor;
        this.tunnelController = tunnelController;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            final NetworkInfo info = NMNetworkUtil.getActiveNetworkInfo(context);

            if (info != null && info.isConnected()) {
                if (networkProbe != null) {
                    // Refreshed before its dnsServers are handed to the native layer further down.
                    networkProbe.refreshNetworkInfo();
                }
                if (cproxy != null) {
                    // Looked up a second time, so it may differ from info. If it is now null, all
                    // four values stay 0. If it is no longer connected, the else branch reports
                    // type 1 with no operator details.
                    NetworkInfo networkInfo = NMNetworkUtil.getActiveNetworkInfo(context);
                    int networkType = 0;
                    int networkGen = 0;
                    int networkMCC = 0;
                    int networkMNC = 0;

                    if (networkInfo != null) {
                        if (networkInfo.isConnected()) {
                            // Legacy type mapping, where 0 stands for an unmatched type. Wi-Fi
                            // becomes 3 and skips the cellular details, so it is reported as (3,
                            // 0, 0, 0).
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                networkType = 2;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                networkType = 3;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                                networkType = 9;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
                                networkType = 10;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                networkType = 11;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
                                networkType = 6;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                                networkType = 8;
                            }

                            // On M and later, capabilities override the type: the MMS capability
                            // gives 4, otherwise SUPL gives 5, otherwise the legacy mapping
                            // stands. Older builds check the HIPRI, MMS and SUPL legacy types
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                final NetworkCapabilities nCaps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                                if (nCaps != null) {
                                    if (!nCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)) {
                                        if (nCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL)) {
                                            networkType = 5;
                                        }
                                    } else {
                                        networkType = 4;
                                    }
                                }
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                                networkType = 7;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS) {
                                networkType = 4;
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                                networkType = 5;
                            }

                            // Only these cellular types carry a generation and operator codes. For
                            // example, a plain LTE mobile connection yields (2, 13, MCC, MNC).
                            if (networkType == 2 ||
                                    networkType == 6 ||
                                    networkType == 7 ||
                                    networkType == 4 ||
                                    networkType == 5) {
                                // passed on with the TelephonyManager subtype codes; any other subtype becomes 0
                                switch (networkInfo.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        networkGen = 3;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        networkGen = 1;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        networkGen = 2;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        networkGen = 8;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        networkGen = 10;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        networkGen = 9;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        networkGen = 15;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        networkGen = 13;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        networkGen = 4;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        networkGen = 7;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                        networkGen = 0;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        networkGen = 11;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GSM:
                                        networkGen = 16;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        networkGen = 14;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        networkGen = 5;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        networkGen = 6;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        networkGen = 12;
                                        break;
                                    default:
                                        networkGen = 0;
                                        break;
                                }

                                networkMCC = NMNetworkUtil.getMobileCountryCode(context);
                                networkMNC = NMNetworkUtil.getMobileNetworkCode(context);
                            } else {
                                networkGen = 0;
                                networkMCC = 0;
                                networkMNC = 0;
                            }
                        } else {
                            networkType = 1;
                            networkGen = 0;
                            networkMCC = 0;
                            networkMNC = 0;
                        }
                    }

                    // Sent on every connected broadcast while cproxy is non-null, even when
                    // nothing has changed.
                    CProxyJNI.setDeviceNetwork(networkType, networkGen, networkMCC, networkMNC);
                    if (networkProbe != null) {
                        CProxyJNI.setOptionString(networkProbe.dnsServers);
                    }
                }

                if (monitor != null) {
                    // The tunnel is not enabled here. It is switched on only from the callback
                    // handed to start2.
                    monitor.start2(new Runnable() {
                        @Override
                        public void run() {
                            if (tunnelController != null) {
                                tunnelController.setEnabled(true);
                            }
                        }
                    });
                }
            } else {
                // Losing connectivity stops the monitor and disables the tunnel at once, without
                // waiting on any callback.
                if (monitor != null) {
                    monitor.stop();
                }
                if (tunnelController != null) {
                    tunnelController.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // A SecurityException is dropped silently. Any other failure is reported and resets
            // the whole shared context.
            if (!(e instanceof SecurityException)) {
                NeumobContext.getInstance().reportError(NetworkChangeReceiver.class, e);
                NeumobContext.getInstance().reset();
            }
        }
    }
}
