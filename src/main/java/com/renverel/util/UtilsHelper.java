/*
 * Static helpers that query Android system services for the current network state and the device's
 * identity. The connectivity methods each read the active NetworkInfo from ConnectivityManager and
 * fall back to false or an empty string when no network is active. getNetworkType returns "Wifi"
 * for a Wi-Fi connection and otherwise defers to getNetSubtype, which maps the mobile subtype to a
 * Chinese label. getPhoneIp walks the network interfaces without a Context, and the class keeps no
 * state between calls.
 */
package com.renverel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class UtilsHelper {
	/**
	 * 网络状态判断
	 */
	public static boolean isNetWorkStatus(Context context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// Both checks are needed: with no active network the result is false, and so is a network
		// that exists but is still connecting.
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 网络状态可用判断
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			// Reports whether connectivity is possible, which can be true before a connection is
			// actually made, so this can differ from isNetWorkStatus.
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * 获取移动网络运营商
	 */
	public static String getNetSubtype(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Stays empty when there is no active network, so callers get "" rather than the default
		// label.
		String strResult = "";
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			int networkType = info.getSubtype();
			// Subtypes not listed, such as LTE, fall through to "网络异常"; HSUPA and HSPA share one
			// label.
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				strResult = "移动或联通的2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				strResult = "移动和联通的2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				strResult = "联通的3G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strResult = "电信的2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				strResult = "电信的3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				strResult = "电信的3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				strResult = "联通的3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				strResult = "其他运营商";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				strResult = "其他运营商";
				break;
			default:
				strResult = "网络异常";
				break;
			}
		}
		return strResult;
	}

	/**
	 * 获取手机当前IP地址
	 */
	public static String getPhoneIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					// The first non-loopback IPv4 address in enumeration order wins; IPv6
					// addresses are skipped.
					if (!ip.isLoopbackAddress()
							&& (ip instanceof Inet4Address)) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		// Also reached when enumeration throws, since every exception is caught.
		return "";
	}

	/**
	 * 获取网络类型
	 */
	public static String getNetworkType(Context context) {
		String strResult = "";
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A null NetworkInfo takes the else branch, where getNetSubtype then returns "".
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			strResult = "Wifi";
		} else {
			strResult = UtilsHelper.getNetSubtype(context);
		}
		return strResult;
	}

	/**
	 * 获取手机的硬件信息
	 */
	public static String getMobileInfo(Context context) {
		TelephonyManager mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = mTm.getDeviceId();

		String imsi = mTm.getSubscriberId();

		String mtype = android.os.Build.MODEL; // 手机型号

		String mtyb = android.os.Build.BRAND;// 手机品牌

		String numer = mTm.getLine1Number(); // 手机号码，有的可得，有的不可得

		String wareVersion = mTm.getDeviceSoftwareVersion();// WareVersion版本

		// Values are joined without separators, and any null value appears as "null".
		return "手机IMEI号：" + imei + "手机IESI号：" + imsi + "手机型号：" + mtype + "手机品牌："
				+ mtyb + "手机号码" + numer + "Version:" + wareVersion;
	}
}
