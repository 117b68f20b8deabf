/*
 * Checks device networking through Android system services: one method reports whether the Wi-Fi
 * radio is enabled, the other scans the network interfaces for a connected one and shows a short
 * toast when none is found.
 */
package com.renverel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

/**
 * 常用的方法
 */
public class CommonUtil {

	public static boolean isWifiConnected(Context mContext) {
		WifiManager manager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// Only the enabled state is checked, so an enabled radio that has joined no network still
		// returns true.
		if (manager.isWifiEnabled()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检测网络连接状态，需要访问网络权限
	 */
	public static boolean isNetworkAvailable(Context mContext) {  
		ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network, with the same toast as the
        // fall-through path below.
        if (manager == null) {
        	Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        	return false;
        } else {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // The first entry in CONNECTED state returns true at once; the entries before
                    // it are printed to standard output.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        return false;
    }
}
