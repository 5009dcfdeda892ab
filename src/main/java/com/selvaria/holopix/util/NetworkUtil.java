/*
 * Reports the device's connectivity from Android system services: whether any network or Wi-Fi is
 * connected, a string map of SIM state and per-transport connection, and the first non-loopback IP
 * address. Each method queries the services afresh and keeps no state between calls.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";
    /**
     * check if there is a connection to a wifi/mobile network
     *
     * @param context
     * @return true if there is a connection to the network
     */
    public static boolean isConnectedToNetwork(Context context) {

        if (context == null)
            return false;

        ConnectivityManager cm
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing active network info means there is no default network, and it returns false
        // just like a network that exists but is not yet connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        return false;
    }

    public static boolean isConnectedToWifi(Context context){
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return false;
        // WifiManager reports a network id of -1 when Wi-Fi is on but not associated with an
        // access point, so true needs both conditions.
        return wifi.isWifiEnabled() && wifi.getConnectionInfo().getNetworkId() != -1;
    }

    /**
     * Returns three entries under the keys "SIM_STATE", "WIFI_CONNECTED" and "MOBILE CONNECTED";
     * the last two hold "YES" or "NO".
     */
    public static Map<String,String> getSimCardStateAndMobileConnection(Context context){
        Map<String,String> map = new HashMap<>();
        map.put("SIM_STATE",getSimCardState(context));

        boolean wifiConnected = false;
        boolean mobileConnected = false;
        ConnectivityManager connectivityMgr = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Scans every network rather than only the active one and ORs the results, so Wi-Fi and
        // mobile can both read YES when both are up.
        for (Network network : connectivityMgr.getAllNetworks()) {
            NetworkInfo info = connectivityMgr.getNetworkInfo(network);
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiConnected |= info.isConnected();
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileConnected |= info.isConnected();
            }
        }

        map.put("WIFI_CONNECTED",(wifiConnected)? "YES" : "NO");
        map.put("MOBILE CONNECTED", (!mobileConnected)? "NO" : "YES");

        return map;
    }

    public static String getSimCardState(Context context){
        String toReturn = "";
        TelephonyManager telephonyManager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                toReturn = "SIM_STATE_ABSENT";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                toReturn = "SIM_STATE_NETWORK_LOCKED";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                toReturn = "SIM_STATE_PIN_REQUIRED";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                toReturn = "SIM_STATE_PUK_REQUIRED";
                break;
            case TelephonyManager.SIM_STATE_READY:
                toReturn = "SIM_STATE_READY";
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                toReturn = "SIM_STATE_UNKNOWN";
                break;
            // States not listed above, such as SIM_STATE_NOT_READY, map to an empty string.
            default:
                toReturn = "";
                break;
        }
        return toReturn;
    }

    /**
     * Walks interfaces and their addresses in the order the platform lists them and returns the
     * first non-loopback address, which may be IPv4 or IPv6. It returns an empty string when there
     * is none.
     */
    public static String getIPAddress() {
        String ip = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress())
                        return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is reported through LogUtil, and the method still
            // returns the empty string.
            LogUtil.logException(TAG, e);
        }
        return ip;
    }

}
