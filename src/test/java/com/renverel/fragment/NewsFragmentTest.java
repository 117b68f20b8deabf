/*
 * Tests NewsFragment, the per-channel news list in MainActivity's pager, against NewsServer. Most
 * tests launch MainActivity, find a page's fragment by its FragmentPagerAdapter tag, and drive its
 * HeadListView with taps, touch drags and clicks on the load-more footer. The digital-news channel
 * is instead hosted alone in a plain FragmentActivity. The main looper is advanced with idle or
 * TestUtil.settle so that posted work and image loads finish. Real three-second sleeps are needed
 * wherever a second fetch must pass the fragment's refresh guard. tearDown restarts NewsServer
 * because a test can leave it stopped.
 */
package com.renverel.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.*;
import com.renverel.bean.NewsEntity;
import com.renverel.stub.NewsServer;
import com.renverel.util.Setting;
import com.renverel.view.HeadListView;
import com.renverel.view.imageshows.ImagePagerActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	@After
	public void tearDown() {
		NewsServer.start();
	}

	/** 首页频道栏第 pos 页的 NewsFragment（FragmentPagerAdapter 的标签） */
	private static NewsFragment page(FragmentActivity a, int pos) {
		return (NewsFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + pos);
	}

	private static HeadListView list(NewsFragment f) {
		return (HeadListView) f.getView().findViewById(R.id.mListView);
	}

	private static void idle(long millis) {
		// Unlike TestUtil.settle, this advances the looper clock by millis without real waiting,
		// so delayed posts run at once but background threads get no extra time.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** 点击新闻 id 所在的行，返回应用启动的 intent */
	private static Intent tap(Activity a, HeadListView list, int newsId) {
		for (int p = 0; p < list.getCount(); p++) {
			Object o = list.getItemAtPosition(p);
			if (o instanceof NewsEntity && ((NewsEntity) o).getId() == newsId) {
				list.performItemClick(null, p, p);
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + newsId);
	}

	private static int id(HeadListView list, int position) {
		return ((NewsEntity) list.getItemAtPosition(position)).getId();
	}

	private static View row(HeadListView list, int position) {
		// Builds a new row view from the adapter instead of reading an on-screen child, so rows
		// can be checked even when they are not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 下拉 100 像素后松开，等 onRefresh 的 2 秒 */
	private static void pull(HeadListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp, and the pointer moves from y 10 to y 210 before it
		// lifts; idle then runs the delayed refresh work.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 210, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 210, 0));
		idle(2000);
	}

	/** 电子报频道像应用那样放进一个 FragmentActivity */
	private static NewsFragment digitalNews() {
		// The fragment is added to the content view and the transaction is flushed by idle(0);
		// setUserVisibleHint(true) mimics the pager marking its shown page visible, and the second
		// idle runs what that posts.
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putString("text", "电子报");
		b.putInt("id", Setting.DIGITALNEWS);
		f.setArguments(b);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		idle(0);
		f.setUserVisibleHint(true);
		idle(0);
		return f;
	}

	@Test
	public void listShowsServerItemsWithPinnedSection() throws Exception {
		MainActivity a = TestUtil.startMain();
		HeadListView list = list(page(a, 0));
		// 下拉头、轮播、10 行（115..105，未推荐的 108 不在）、加载更多
		assertEquals(13, list.getCount());
		// Positions 0 and 1 are the pull header and the carousel, so the ten rows from 115 down to
		// 105 occupy positions 2 to 11.
		assertEquals(115, id(list, 2));
		assertEquals(105, id(list, 11));
		View r112 = row(list, 5);
		assertEquals("全市春季植树造林活动全面展开", text(r112, R.id.item_title));
		assertEquals("2015-03-12 09:00:00", text(r112, R.id.publish_time));
		assertEquals("13" + Setting.THREAD, text(r112, R.id.alt_mark));
		View r114 = row(list, 3);
		// The row views were built before any image loaded; settle gives the image loader real
		// time, and the same views are then checked for drawables.
		TestUtil.settle(1000);
		assertNotNull(((ImageView) r112.findViewById(R.id.right_image)).getDrawable());
		// Row 114 is a three-image row: its single right image is hidden and all three item images
		// get drawables.
		assertEquals(View.GONE, r114.findViewById(R.id.right_image).getVisibility());
		for (int id : new int[] { R.id.item_image_0, R.id.item_image_1, R.id.item_image_2 }) {
			assertNotNull(((ImageView) r114.findViewById(id)).getDrawable());
		}
		// 滚到 110（3 月 11 日），固定标题显示它的日期
		list.setSelection(7);
		idle(100);
		// The pinned section header is held in a private field of HeadListView, so it is read by
		// reflection.
		Field header = HeadListView.class.getDeclaredField("mHeaderView");
		header.setAccessible(true);
		assertEquals("2015-03-11", text((View) header.get(list), R.id.section_text));
	}

	@Test
	public void carouselShowsRecommendedImagesAndOpensTheItem() throws Exception {
		MainActivity a = TestUtil.startMain();
		View v = page(a, 0).getView();
		ViewPager pager = (ViewPager) v.findViewById(R.id.scroll_layout);
		assertEquals(Setting.IMGLIMIT, pager.getAdapter().getCount());
		assertEquals(Setting.IMGLIMIT, ((ViewGroup) v.findViewById(R.id.page_control)).getChildCount());
		TestUtil.settle(1000);
		// Carousel page 0 is item 115, and tapping it opens the detail screen with news id 115.
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		pager.getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(115L, i.getLongExtra("news", -1));
		// 标题随页变：第 4 张是 109
		pager.setCurrentItem(3);
		assertEquals("南湾湖水质连续多年保持优良", text(v, R.id.page_title));
	}

	@Test
	public void pullToRefreshFetchesFirstPageAgain() throws Exception {
		MainActivity a = TestUtil.startMain();
		NewsFragment f = page(a, 0);
		View v = f.getView();
		View neighbour = page(a, 1).getView();
		((ViewPager) v.findViewById(R.id.scroll_layout)).setCurrentItem(2);
		// Before this, the carousel was moved to its third page so that the refresh can be seen to
		// return it to the first; only requests logged after this size are inspected, so startup
		// fetches don't count.
		int before = NewsServer.requests().size();
		pull(list(f));
		List<String> sent = NewsServer.requests().subList(before, NewsServer.requests().size());
		assertTrue(sent.contains("/mobile/content/advlist.jspx?channelId=152&recommend=1&count=4"));
		assertTrue(sent.contains("/mobile/content/list.jspx?channelId=152&recommend=1&isPage=1&pageNo=1"));
		// After the refresh the adapter holds exactly the ten fetched rows of the first page, not
		// the earlier rows plus ten.
		assertEquals(10, f.mAdapter.getCount());
		// 轮播换成新取的数据并回到第一张，图片带 HOST 能加载；邻页的轮播不受影响
		assertEquals("信阳市召开全市经济工作会议部...", text(v, R.id.page_title));
		assertEquals(2, ((ViewGroup) neighbour.findViewById(R.id.page_control)).getChildCount());
		TestUtil.settle(1000);
		ViewPager pager = (ViewPager) v.findViewById(R.id.scroll_layout);
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		// 3 秒内再拉一次：什么也不取
		before = NewsServer.requests().size();
		pull(list(f));
		assertEquals(before, NewsServer.requests().size());
	}

	@Test
	public void loadMoreAppendsNextPage() throws Exception {
		MainActivity a = TestUtil.startMain();
		HeadListView list = list(page(a, 0));
		list.findViewById(R.id.load_more).performClick();
		idle(2000);
		// 下拉头、轮播、10 + 4 行、加载更多
		assertEquals(17, list.getCount());
		// Two headers plus ten rows fill positions 0 to 11, the four appended rows take 12 to 15,
		// and 101 is the last of them.
		assertEquals(101, id(list, 15));
		assertTrue(NewsServer.requests().contains(
				"/mobile/content/list.jspx?channelId=152&recommend=1&isPage=1&pageNo=2"));
	}

	@Test
	public void loadMorePagesStayInStep() throws Exception {
		MainActivity a = TestUtil.startMain();
		NewsFragment f = page(a, 0);
		// One footer view is clicked repeatedly; the real sleeps let the later clicks pass the
		// three-second guard, while the second click, with no sleep before it, falls inside it.
		View more = list(f).findViewById(R.id.load_more);
		more.performClick();
		idle(2000);
		// 3 秒内的第二次加载被挡下，连不上服务器的一次什么也没取到；都不跳页：下一次取第 3 页
		more.performClick();
		idle(2000);
		NewsServer.stop();
		Thread.sleep(3000);
		more.performClick();
		idle(2000);
		NewsServer.start();
		Thread.sleep(3000);
		more.performClick();
		idle(2000);
		// 刷新回到第 1 页，之后的加载更多又取第 2 页
		pull(list(f));
		Thread.sleep(3000);
		more.performClick();
		idle(2000);
		// Each page appears twice because every GET probes once first. Read in pairs: 1 at
		// startup, 2 for the first load more, nothing for the blocked click or the one while the
		// server was down, 3 after the restart, 1 for the refresh and 2 for the last load more.
		assertEquals(Arrays.asList("1", "1", "2", "2", "3", "3", "1", "1", "2", "2"), TestUtil.pages("/mobile/content/list.jspx?channelId=152&"));
		// 14 is the refreshed first page of ten plus the four rows of page 2.
		assertEquals(14, f.mAdapter.getCount());
		// 重开应用：首页仍是第 1 页，不是缓存里加载更多取到的页
		MainActivity again = TestUtil.startMain();
		assertEquals(115, page(again, 0).mAdapter.getItem(0).getId().intValue());
	}

	@Test
	public void digitalNewsLoadMoreOnlyStopsIndicator() throws Exception {
		NewsFragment f = digitalNews();
		HeadListView list = list(f);
		list.findViewById(R.id.load_more).performClick();
		int before = NewsServer.requests().size();
		idle(2000);
		assertEquals(before, NewsServer.requests().size());
		// The digital-news adapter keeps its two rows, and the footer's progress indicator is
		// hidden again.
		assertEquals(2, f.mAdapter.getCount());
		assertEquals(View.GONE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	@Test
	public void rowTapOpensScreenOfItsKind() throws Exception {
		MainActivity a = TestUtil.startMain();
		HeadListView list = list(page(a, 0));
		Intent i = tap(a, list, 112);
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(112L, i.getLongExtra("news", -1));
		i = tap(a, list, 114);
		// A picture row opens ImagePagerActivity with each image path prefixed by Setting.HOST and
		// its captions in the same order.
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(114L, i.getLongExtra("news", -1));
		String host = Setting.HOST;
		assertEquals(Arrays.asList(host + "/img/a.png", host + "/img/b.png", host + "/img/c.png"),
				i.getStringArrayListExtra("infos"));
		assertEquals(Arrays.asList("湖畔桃花", "游人赏花", "湖光山色"), i.getStringArrayListExtra("desInfos"));
		i = tap(a, list, 113);
		assertEquals(LianghuiNewsListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(host + "/wap.jspx?channelId=628", i.getStringExtra("url"));
		assertEquals(113L, i.getLongExtra("news", -1));
		// 视频频道
		((ViewGroup) a.findViewById(R.id.mRadioGroup_content)).getChildAt(9).performClick();
		// idle(0) lets the pager switch to page 9 before that page's fragment is looked up.
		idle(0);
		i = tap(a, list(page(a, 9)), 382);
		assertEquals(NewsVideoDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(382L, i.getLongExtra("news", -1));
	}

	@Test
	public void digitalNewsRowOpensBrowserOnce() throws Exception {
		NewsFragment f = digitalNews();
		Activity a = f.getActivity();
		Intent i = tap(a, list(f), 262);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Setting.DAYNEWSURL, i.getDataString());
		assertEquals(262L, i.getLongExtra("news", -1));
		// One tap must start exactly one Intent; a second queued Intent would show up here.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Row 263 opens Setting.NIGHTNEWSURL instead of DAYNEWSURL.
		assertEquals(Setting.NIGHTNEWSURL, tap(a, list(f), 263).getDataString());
	}

	@Test
	public void listShowsFromCacheWhenServerUnreachable() throws Exception {
		// The first launch fills the cache while the server is up; the second, with the server
		// stopped, must show the same ten rows and carousel title from that cache.
		TestUtil.startMain();
		NewsServer.stop();
		MainActivity a = TestUtil.startMain();
		NewsFragment f = page(a, 0);
		assertEquals(10, f.mAdapter.getCount());
		assertEquals(115, f.mAdapter.getItem(0).getId().intValue());
		assertEquals("信阳市召开全市经济工作会议部...", text(f.getView(), R.id.page_title));
	}

	@Test
	public void refreshAllowedOnlyAfterThreeSeconds() throws Exception {
		NewsFragment f = new NewsFragment();
		// isRefresh(last, now) allows a fetch when there was no previous one (null) or when at
		// least 3000 ms have passed: 2999 ms is refused and 3000 ms allowed.
		assertTrue(f.isRefresh(null, new Date(0)));
		assertFalse(f.isRefresh(new Date(0), new Date(2999)));
		assertTrue(f.isRefresh(new Date(0), new Date(3000)));
	}

	@Test
	public void titlesAreCut() throws Exception {
		MainActivity a = TestUtil.startMain();
		NewsFragment f = page(a, 0);
		// 列表标题截为 28 字（111 原长 32），短标题不变
		assertEquals("信阳茶农抢抓晴好天气采摘明前茶，今年首批毛尖预计本月中旬", f.mAdapter.getItem(4).getTitle());
		assertEquals("全市春季植树造林活动全面展开", f.mAdapter.getItem(3).getTitle());
		// 轮播标题超过 15 字留 14 字加 "..."（115 原长 21）；14 字的 112 不变
		View v = f.getView();
		assertEquals("信阳市召开全市经济工作会议部...", text(v, R.id.page_title));
		((ViewPager) v.findViewById(R.id.scroll_layout)).setCurrentItem(1);
		assertEquals("全市春季植树造林活动全面展开", text(v, R.id.page_title));
	}
}
