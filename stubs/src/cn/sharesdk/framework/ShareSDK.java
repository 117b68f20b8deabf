// 分享服务的替身：按本应用的调用写成，不连网络
package cn.sharesdk.framework;

import java.util.Arrays;

import android.content.Context;

public class ShareSDK {
	/** 内置平台 */
	private static final String[] NAMES = { "SinaWeibo", "QZone", "Wechat", "Twitter" };

	/** 平台在列表中的序号，未知为-1 */
	public static int platformNameToId(String name) {
		return Arrays.asList(NAMES).indexOf(name);
	}

	public static Platform[] getPlatformList(Context context) {
		// The same four platforms are built from NAMES on every call and context is ignored; the
		// real ShareSDK returns the platforms configured for the app.
		Platform[] list = new Platform[NAMES.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = new Platform(NAMES[i]);
		}
		return list;
	}
}
