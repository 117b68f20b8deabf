/*
 * Adjusts share parameters per platform just before sharing; for built-in platforms named
 * "Twitter" it replaces the share text with a fixed string.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** 自定义回调，用于对不同平台需要与系统默认不一样的分享内容进行编辑 */
public class ShareContentCustomizeCallBackImple implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// Custom platforms are skipped, so their parameters go out exactly as the caller built
		// them.
		if (!(platform instanceof CustomPlatform)) {
			ShareSDK.platformNameToId(platform.getName());
			// 改写twitter分享内容中的text字段
			if("Twitter".equals(platform.getName())) {
				paramsToShare.setText("text");
			}
		}
	}

}
