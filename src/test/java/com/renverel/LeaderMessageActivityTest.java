package com.renverel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.renverel.util.Setting;
import com.renverel.util.UIHelper;
import com.renverel.view.imageshows.ImagePagerActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LeaderMessageActivityTest {

	private LeaderMessageActivity mailbox;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		TestUtil.startServer();
		// 右侧菜单的“领导信箱”
		Intent i = TestUtil.tapRightMenu(TestUtil.startMain(), R.id.header_message_line);
		mailbox = Robolectric.buildActivity(LeaderMessageActivity.class, i).setup().get();
		web = (WebView) mailbox.findViewById(R.id.leadermessage_webview);
	}

	@Test
	public void mailboxPageStaysInWebViewAndOpensImages() {
		ShadowWebView sw = shadowOf(web);
		assertEquals(Setting.LEADERMESSAGE_URL, sw.getLastLoadedUrl());
		assertTrue(web.getSettings().supportZoom());
		assertEquals(15, web.getSettings().getDefaultFontSize());
		// 页面里的链接在本 WebView 中打开
		String link = Setting.WAP_HOST + "/content.jspx?contentId=401";
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, sw.getLastLoadedUrl());
		// 点网页中的图片：看图页显示这张图
		String img = Setting.WAP_HOST + "/img/a.png";
		((UIHelper.WebImageListener) sw.getJavascriptInterface("mWebViewImageListener")).onImageClick(img);
		Intent i = shadowOf(mailbox).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Arrays.asList(img), i.getStringArrayListExtra("infos"));
	}

	@Test
	public void rightSwipeOnPageCloses() {
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 60, 200, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 200, 210, 0));
		assertFalse(mailbox.isFinishing());
		web.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 200, 210, 0));
		assertTrue(mailbox.isFinishing());
	}
}
