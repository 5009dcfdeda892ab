/*
 * Static helpers that read network state from Android system services: the active NetworkInfo, the
 * active network's DNS servers, connection state, network type and mobile subtype mapped to enums,
 * and the country and network codes parsed from the operator string. It also reads a stream fully
 * into a String. Each enum keeps a SparseArray from platform integer codes to constants and falls
 * back to UNKNOWN for codes it does not list.
 */
package com.mireto.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.mireto.app.NeumobContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.EnumSet;
import java.util.List;

import unnamed.InitFailureMetrics;

public class NMNetworkUtil {
	/**
	 * May return null when no network is active; isConnected guards for that, while getNetworkType
	 * and getMobileType use the result directly.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static String getDnsServers(Context context) {
		String dns = null;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return dns;
			}

			ConnectivityManager cm =
					context.getSystemService(ConnectivityManager.class);

			if (cm == null) {
				NeumobContext.getInstance().reportEvent("Could not find class connectivity manager", InitFailureMetrics.InitFailureReason.SETUP_FAILURE);
				return dns;
			}

			// Any exception here, including one from null LinkProperties, is caught below and
			// results in null.
			LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
			List<InetAddress> servers = lp.getDnsServers();

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < servers.size(); i++) {
				sb.append(servers.get(i).getHostAddress());
				// A comma follows every address except the last.
				if (i < (servers.size() - 1)) {
					sb.append(",");
				}
			}
			dns = sb.toString();
		} catch(Exception e) {
			NeumobContext.getInstance().reportError(NMNetworkUtil.class, e);
		}
		return dns;
	}

	public static boolean isConnected(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		// Any type code not listed in NetworkType maps to UNKNOWN.
		return NetworkType.fromValue(networkInfo.getType());
	}

	public static MobileType getMobileType(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return MobileType.fromValue(networkInfo.getSubtype());
	}

	public static int getMobileCountryCode(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mccAndMNC = teleManager.getNetworkOperator();
		// A null or empty operator string gives 0.
		if (mccAndMNC != null && !mccAndMNC.isEmpty()) {
			// The first three characters are parsed as the country code, so "12345" gives 123.
			String mcc = mccAndMNC.substring(0, 3);
			return Integer.parseInt(mcc);
		}

		return 0;
	}

	public static int getMobileNetworkCode(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mccAndMNC = teleManager.getNetworkOperator();
		if (mccAndMNC != null && !mccAndMNC.isEmpty()) {
			// Everything after the third character is parsed as the network code, so "12345" gives
			// 45 and "12305" gives 5, because parseInt drops leading zeros.
			String mnc = mccAndMNC.substring(3);
			return Integer.parseInt(mnc);
		}

		return 0;
	}

	public enum NetworkType {
		/**
		 * The first two codes, -2 and -1, are local values; the platform constants fill the middle
		 * entries, and 10 to 16 are literals. UNKNOWN is also what fromValue returns for unlisted
		 * codes.
		 */
		UNKNOWN(-2, "UNKNOWN"), NONE(-1, "NONE"), MOBILE(ConnectivityManager.TYPE_MOBILE, "MOBILE"), WIFI(ConnectivityManager.TYPE_WIFI, "WIFI"), MOBILE_MMS(
				ConnectivityManager.TYPE_MOBILE_MMS, "MOBILE_MMS"), MOBILE_SUPL(ConnectivityManager.TYPE_MOBILE_SUPL, "MOBILE_SUPL"), MOBILE_DUN(ConnectivityManager.TYPE_MOBILE_DUN,
				"MOBILE_DUN"), MOBILE_HIPRI(ConnectivityManager.TYPE_MOBILE_HIPRI, "MOBILE_HIPRI"), MOBILE_WIMAX(ConnectivityManager.TYPE_WIMAX, "WIMAX"), BLUETOOTH(
				ConnectivityManager.TYPE_BLUETOOTH, "BLUETOOTH"), DUMMY(ConnectivityManager.TYPE_DUMMY, "DUMMY"), ETHERNET(ConnectivityManager.TYPE_ETHERNET, "ETHERNET"), MOBILE_FOTA(
				10, "MOBILE_FOTA"), MOBILE_IMS(11, "MOBILE_IMS"), MOBILE_CBS(12,
				"MOBILE_CBS"), WIFI_P2P(13, "WIFI_P2P"), MOBILE_IA(14, "MOBILE_IA"), MOBILE_EMERGENCY(
				15, "MOBILE_EMERGENCY"), PROXY(16, "PROXY");

		private final int code;
		private final String label;
		/**
		 * Filled in declaration order, so if two constants shared a code, the later one would win.
		 */
		private static SparseArray<NetworkType> codeMap = new SparseArray<NetworkType>();

		static {
			for (NetworkType e : EnumSet.allOf(NetworkType.class)) {
				codeMap.put(e.code, e);
			}
		}

		private NetworkType(int code, String desc) {
			this.code = code;
			this.label = desc;
		}

		public static NetworkType fromValue(int code) {
			NetworkType nt = codeMap.get(code);
			return nt != null ? nt : UNKNOWN;
		}

		public final String getName() {
			return label;
		}
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns 0 or less, then decodes with the
	 * platform default charset. It returns null on IOException and leaves closing the input to the
	 * caller.
	 */
	public static String readStreamToString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buf[] = new byte[1024];
			int len;
			while((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			return out.toString();
		} catch (IOException e) {
			return null;
		}
	}

	public static enum MobileType {
		/**
		 * Codes are compared with NetworkInfo.getSubtype(). Each label equals the constant's name
		 * except RTT, whose label is "1xRTT".
		 */
		UNKNOWN(0, "UNKNOWN"), GPRS(1, "GPRS"), EDGE(2, "EDGE"), UMTS(3, "UMTS"), CDMA(4, "CDMA"), EVDO_0(5, "EVDO_0"), EVDO_A(6, "EVDO_A"), RTT(7, "1xRTT"), HSDPA(8,
				"HSDPA"), HSUPA(9, "HSUPA"), HSPA(10, "HSPA"), IDEN(11, "IDEN"), EVDO_B(12, "EVDO_B"), LTE(13, "LTE"), EHRPD(14, "EHRPD"), HSPAP(15, "HSPAP"), GSM(16, "GSM"); // 17

		private final int code;
		private final String label;
		private static SparseArray<MobileType> codeMap = new SparseArray<MobileType>();

		static {
			for (MobileType e : EnumSet.allOf(MobileType.class)) {
				codeMap.put(e.code, e);
			}
		}

		private MobileType(int code, String label) {
			this.code = code;
			this.label = label;
		}

		/**
		 * An unlisted subtype code maps to UNKNOWN rather than null.
		 */
		public static MobileType fromValue(int code) {
			MobileType mt = codeMap.get(code);
			return mt != null ? mt : UNKNOWN;
		}

		public final String getName() {
			return label;
		}
	}
}
