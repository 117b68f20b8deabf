/*
 * Tests the settings screen opened from MainActivity's right-hand menu. setUp starts NewsServer,
 * launches MainActivity so that the first channel's list is fetched and cached, then builds
 * SetupActivity from the Intent the menu tap produced. One test shows that clearing the cache
 * forces a fetch on the next launch. The other shows that the update check offers a download only
 * when the server's version code exceeds the installed one.
 */
package com.renverel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.renverel.simplecache.ACache;
import com.renverel.stub.NewsServer;
import com.renverel.util.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	private MainActivity main;
	private SetupActivity setup;

	@Before
	public void setUp() throws Exception {
		TestUtil.startServer();
		main = TestUtil.startMain();
		// 右侧菜单的“设置”
		Intent i = TestUtil.tapRightMenu(main, R.id.setup_right);
		setup = Robolectric.buildActivity(SetupActivity.class, i).setup().get();
	}

	@Test
	public void clearCacheMakesListsFetchAgain() throws Exception {
		// The key is newslistJsonArray followed by the channel id; it is present because startMain
		// in setUp already loaded channel 152.
		assertNotNull(ACache.get(main).getAsJSONArray("newslistJsonArray152"));
		setup.findViewById(R.id.clear_cache).performClick();
		assertNull(ACache.get(main).getAsJSONArray("newslistJsonArray152"));
		// reset clears the recorded requests, so the contains check below sees only what the
		// relaunch sent.
		NewsServer.reset();
		TestUtil.startMain();
		assertTrue(NewsServer.requests().toString().contains("/mobile/content/list.jspx?channelId=152"));
	}

	@Test
	public void checkUpdateOffersDownloadOnlyWhenNewer() {
		// 服务器 2 > 本机 1：提示下载
		setup.findViewById(R.id.checkUpdate).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Setting.VERSIONDOWN, i.getDataString());
		// 本机也是 2：已是最新
		ShadowAlertDialog.reset();
		// Raising the installed versionCode to 2 makes it equal to the server's, so the second
		// check shows a toast and opens no dialog.
		shadowOf(setup.getPackageManager()).getInternalMutablePackageInfo(setup.getPackageName()).versionCode = 2;
		setup.findViewById(R.id.checkUpdate).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
