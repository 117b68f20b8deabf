/*
 * Shared helpers that drive the app the way a user would: start NewsServer, launch MainActivity,
 * tap list rows and menu items, and pump the main looper while background threads work. Tests call
 * startServer first, then startMain, then the tap helpers. The tap helpers return the Intent the
 * app fired so that a test can build the next screen from it.
 */
package com.renverel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renverel.bean.NewsEntity;

import com.renverel.stub.NewsServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * 测试共用：替身新闻服务器和主线程消息
 */
public final class TestUtil {

	/** 启动替身服务器并恢复初始数据；须在应用代码读取 Setting 之前调用 */
	public static void startServer() {
		NewsServer.start();
		// start runs first so that the server is up; reset then restores the initial data, so each
		// test sees the same content whatever earlier tests changed.
		NewsServer.reset();
	}

	/** 以 prefix 开头的请求的页号（应用的 GET 先探测一次，所以每页两条） */
	public static List<String> pages(String prefix) {
		List<String> p = new ArrayList<String>();
		for (String r : NewsServer.requests()) {
			if (r.startsWith(prefix)) {
				// Each matching request is reduced to its pageNo digits; a request without pageNo
				// is kept whole, since replaceAll then has nothing to match.
				p.add(r.replaceAll(".*pageNo=(\\d+).*", "$1"));
			}
		}
		return p;
	}

	/** 等待后台线程 millis 毫秒，其间不断执行主线程消息 */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The do-while idles at least once even when millis is 0; each 20 ms sleep gives
		// background threads time to post results, and the idle after the loop runs what they
		// posted during the last sleep.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 像用户打开应用一样启动 MainActivity，并等首页列表加载完 */
	public static MainActivity startMain() throws InterruptedException {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle(300);
		return activity;
	}

	/** 在当前频道的新闻列表中点击 id 为 newsId 的行（位置含表头），返回应用启动的 Intent */
	public static Intent tapNews(MainActivity main, int newsId) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem()).getView().findViewById(R.id.mListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewsEntity && ((NewsEntity) item).getId() == newsId) {
				// Position i counts header rows just as getItem(i) does, so the click lands on the
				// matched row.
				list.performItemClick(null, i, i);
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("列表中没有新闻 " + newsId);
	}

	/** 像用户一样点顶栏右按钮打开右侧菜单，再点其中一项；返回应用因此启动的 Intent */
	public static Intent tapRightMenu(MainActivity main, int id) {
		main.findViewById(R.id.top_more).performClick();
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}
}
