/*
 * Checks that MainActivity builds its channel tab strip from the channel cache and keeps the tabs
 * and the ViewPager in step. The app is launched once so that the cache is filled, and the cached
 * rows are compared with the tabs. Clicks and page changes are then driven in both directions.
 * Finally one cached row is edited through ChannelDao and the app relaunched, which shows that
 * later starts build the tabs from the cache.
 */
package com.renverel;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverel.dao.ChannelDao;
import com.renverel.dao.SQLHelper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	private static String tab(LinearLayout tabs, int i) {
		// Reads the label of tab i; the cast assumes each child of the tab strip is a TextView.
		return ((TextView) tabs.getChildAt(i)).getText().toString();
	}

	@Test
	public void channelTabsFromCacheKeepPagerInStep() throws Exception {
		MainActivity activity = TestUtil.startMain();
		// 第一次启动写入频道缓存：推荐在前，然后九个默认频道
		List<Map<String, String>> cached = new ChannelDao(activity).listCache(null, null);
		assertEquals(10, cached.size());
		assertEquals("152", cached.get(0).get(SQLHelper.ID));
		assertEquals("181", cached.get(9).get(SQLHelper.ID));
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		assertEquals(10, tabs.getChildCount());
		for (int i = 0; i < 10; i++) {
			assertEquals(cached.get(i).get(SQLHelper.NAME), tab(tabs, i));
		}
		assertEquals("推荐", tab(tabs, 0));
		assertEquals("视频", tab(tabs, 9));
		// 点频道翻到它那页，那页是这个频道的列表
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		tabs.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
		// so this finds the fragment for page 3 and checks it was created with channel id 156.
		assertEquals(156, activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.mViewPager + ":3").getArguments().getInt("id"));
		// 翻页选中对应的频道
		pager.setCurrentItem(5);
		assertTrue(tabs.getChildAt(5).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// 以后从缓存读：取消“河南”后重开只剩九个
		ContentValues values = new ContentValues();
		values.put(SQLHelper.SELECTED, 0);
		new ChannelDao(activity).updateCache(values, SQLHelper.ID + "= ?", new String[] { "563" });
		tabs = (LinearLayout) TestUtil.startMain().findViewById(R.id.mRadioGroup_content);
		// Clearing SELECTED on one cached channel removes its tab, so the fresh MainActivity shows
		// nine tabs and later channels shift left by one.
		assertEquals(9, tabs.getChildCount());
		assertEquals("国内", tab(tabs, 2));
	}
}
