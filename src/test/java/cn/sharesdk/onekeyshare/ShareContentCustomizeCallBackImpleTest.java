package cn.sharesdk.onekeyshare;

import static org.junit.Assert.assertEquals;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import org.junit.Test;

public class ShareContentCustomizeCallBackImpleTest {

	// 交给回调后的分享文字
	private static String textAfter(Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("原文");
		new ShareContentCustomizeCallBackImple().onShare(platform, sp);
		return sp.getText();
	}

	@Test
	public void onlyBuiltInTwitterGetsTheFixedText() {
		assertEquals("text", textAfter(new Platform("Twitter")));
		assertEquals("原文", textAfter(new Platform("QZone")));
		// 自定义平台即使叫 Twitter 也保持原样
		assertEquals("原文", textAfter(new CustomPlatform("Twitter") {}));
	}
}
