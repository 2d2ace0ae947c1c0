package com.fenrelix.aicontact.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.fenrelix.aicontact.log.LogUtil;

public class NetUtil {
	/**
	 * 获取当前进程的uid
	 */
	public static int getMyUid() {
		return android.os.Process.myUid();
	}

	/**
	 * 获取当前网络类型
	 *    Network type is unknown
	 public static final int NETWORK_TYPE_UNKNOWN = 0;
     NETWORK_TYPE_GPRS GPRS
	 public static final int NETWORK_TYPE_GPRS = 1; *
     NETWORK_TYPE_1XRTT  1xRTT
	 public static final int NETWORK_TYPE_1xRTT = 7; *
     NETWORK_TYPE_CDMA CDMA
	 public static final int NETWORK_TYPE_CDMA = 4;
	 * NETWORK_TYPE_EDGE Current network is EDGE
	 public static final int NETWORK_TYPE_EDGE = 2; *
     NETWORK_TYPE_EVDO_A EV-DO Rel. A
	public static final int NETWORK_TYPE_EVDO_A = 6;*
     NETWORK_TYPE_EVDO_0 EV-DO Rel. 0
	public static final int NETWORK_TYPE_EVDO_0 = 5; * 
    NETWORK_TYPE_HSDPA  HSDPA
	 public static final int NETWORK_TYPE_HSDPA = 8; *
     NETWORK_TYPE_HSPA HSPA
	 public static final int NETWORK_TYPE_HSPA = 10; *
    NETWORK_TYPE_HSUPA HSUPA
	 public static final int NETWORK_TYPE_HSUPA = 9; *
    NETWORK_TYPE_UMTS UMTS
	public static final int NETWORK_TYPE_UMTS = 3; * 
	 */
	public static String getNetTypeName(int netSubtype) {
		// Maps subtype codes to lowercase names. Both EVDO revisions give "evdo"; any code not
		// listed, such as LTE, gives "unknown".
		String netType = "unknown";
		switch (netSubtype) {
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netType = "edge";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netType = "gprs";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType = "umts";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netType = "hspa";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netType = "hsupa";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netType = "hsdpa";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			netType = "1xrtt";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netType = "evdo";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netType = "evdo";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netType = "cdma";
			break;
		}
		return netType;
	}

	/**
	 * 检测当前网络是否能发起voip acitvity （wifi or 3g)
	 */
	public static boolean isVoipSupported(int netType, int netSubtype) {
		// Wifi always qualifies. Mobile qualifies only on the 3G-class subtypes listed below.
		// Every other case gives false, including LTE and other network types.
		boolean isConnectOn = false;
		if (netType == ConnectivityManager.TYPE_WIFI) { // WIFI
			System.out.println("CONNECTED VIA WIFI");
			isConnectOn = true;
		} else if (netType == ConnectivityManager.TYPE_MOBILE) {
			LogUtil.error("NetUtils", " net type=" + getNetTypeName(netSubtype));

			// The kbps notes are typical speeds; subtypes around 100 kbps or slower are rejected.
			switch (netSubtype) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				isConnectOn = false; // ~ 50-100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				isConnectOn = false; // ~ 14-64 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				isConnectOn = false; // ~ 50-100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				isConnectOn = true; // ~ 400-1000 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				isConnectOn = true; // ~ 600-1400 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				isConnectOn = false; // ~ 100 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				isConnectOn = true; // ~ 2-14 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				isConnectOn = true; // ~ 700-1700 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				isConnectOn = true; // ~ 1-23 Mbps
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				isConnectOn = true; // ~ 400-7000 kbps
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				isConnectOn = false;
				break;
			}
		} else {
			isConnectOn = false;
		}
		return isConnectOn;
	}

	/**
	 * 检测当前网络连接是否支持voip
	 * 
	 * @return ：true:支持, false:不支持
	 */
	public static boolean isNetSupportVoip(Context context) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// 连接状态
		boolean connectionUped = false;

		NetworkInfo info = conMan.getActiveNetworkInfo();

		// 判断网络连接
		if (info == null || !conMan.getBackgroundDataSetting()) { // 没网络连接
			connectionUped = false;
		} else {
			if (!info.isConnected()) {
				connectionUped = false;
			} else {
				int netType = info.getType();
				int netSubtype = info.getSubtype();

				LogUtil.error("isNetSupportVoip", "netType=" + netType + " netSubtype=" + netSubtype);
				connectionUped = isVoipSupported(netType, netSubtype);
			}
		}
		return connectionUped;
	}

	/**
	 * 获取当前进程发送字节数
	 * 
	 * @param myuid
	 */
	public static long getTxBytes(int myuid) {
		// Counts bytes since boot; returns TrafficStats.UNSUPPORTED (-1) where the device keeps no
		// per-uid counts.
		return TrafficStats.getUidTxBytes(myuid);
	}

	/***
	 * 获取当前进程接收字节数
	 * 
	 * @param myuid
	 */
	public static long getRxBytes(int myuid) {
		return TrafficStats.getUidRxBytes(myuid);
	}
}
