package com.renverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.bean.Comment;
import com.renverel.stub.NewsServer;
import com.renverel.view.SingleLayoutListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
	private CommentActivity activity;
	private SingleLayoutListView list;

	@Before
	public void setUp() throws Exception {
		TestUtil.startServer();
		// 新闻 112 的详情页点“评论”，用它发出的 intent 打开评论页
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", 112L)).setup().get();
		detail.findViewById(R.id.action_view_comment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		list = (SingleLayoutListView) activity.findViewById(R.id.mListViewSingle);
		TestUtil.settle(300);
	}

	@Test
	public void showsFirstPageNewestFirstWithAvatarNameTimeTextAndTitle() {
		assertEquals(10, rows(list));
		assertTrue(text(list, 0).startsWith("第13条评论"));
		assertTrue(text(list, 9).startsWith("第4条评论"));
		View row = rowView(list, 0);
		assertEquals("xinyang_user", str(row, R.id.userName));
		assertEquals("2015-03-12 10:13:00", str(row, R.id.pubDate));
		assertTrue(str(row, R.id.commentConent).startsWith("第13条评论"));
		assertEquals("原文：全市春季植树造林活动全面展开", str(row, R.id.newstitle_comm));
		assertEquals(48, avatarHeight(row, R.id.ivIcon));
	}

	@Test
	public void pullToRefreshFetchesFirstPageAgain() throws Exception {
		pull(list);
		TestUtil.settle(2500);
		assertEquals(10, rows(list));
		assertEquals(Arrays.asList("1", "1", "1", "1"), pages("id=112&"));
		assertEquals("下拉刷新", str(list, R.id.head_tipsTextView));
	}

	@Test
	public void loadMoreAtEndAppendsPageTwoThenStops() throws Exception {
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(13, rows(list));
		assertTrue(text(list, 12).startsWith("第1条评论"));
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(13, rows(list));
		assertEquals(Arrays.asList("1", "1", "2", "2", "3", "3"), pages("id=112&"));
	}

	@Test
	public void failedLoadAndRefreshKeepPagingInStep() throws Exception {
		// 连不上服务器时加载更多什么也没取到，恢复后再加载的仍是第 2 页
		NewsServer.stop();
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(10, rows(list));
		NewsServer.start();
		// 已在底部，点底部的“加载更多”
		list.findViewById(R.id.load_more).performClick();
		TestUtil.settle(2500);
		assertEquals(13, rows(list));
		// 刷新回到第 1 页后，加载更多又取第 2 页
		refreshFromTop(list);
		assertEquals(10, rows(list));
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(13, rows(list));
		assertEquals(Arrays.asList("1", "1", "2", "2", "1", "1", "2", "2"), pages("id=112&"));
	}

	@Test
	public void backClosesScreen() {
		activity.findViewById(R.id.commentBack).performClick();
		assertTrue(activity.isFinishing());
	}

	// 以下几个小工具 CommentMineActivityTest 也用

	/** 以 query 开头的评论列表请求的页号 */
	static List<String> pages(String query) {
		return TestUtil.pages("/mobile/comment/list.jspx?" + query);
	}

	static int rows(SingleLayoutListView l) {
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String text(SingleLayoutListView l, int row) {
		return ((Comment) l.getItemAtPosition(row + l.getHeaderViewsCount())).getContent();
	}

	/** 屏幕上第 row 行的视图 */
	static View rowView(SingleLayoutListView l, int row) {
		return l.getChildAt(row + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	static String str(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 头像图高：服务器的 /img/a.png 是 48，占位图是 64 */
	static int avatarHeight(View row, int id) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getHeight();
	}

	/** 从顶端下拉 100 像素再松开 */
	static void pull(View l) {
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 210, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 210, 0));
	}

	/** 滚回顶端下拉刷新，等刷新结果 */
	static void refreshFromTop(SingleLayoutListView l) throws InterruptedException {
		l.setSelection(0);
		TestUtil.settle(0);
		pull(l);
		TestUtil.settle(2500);
	}

	/** 选中最后一行并布局：列表滚到底 */
	static void scrollToEnd(SingleLayoutListView l) {
		l.setSelection(rows(l) - 1 + l.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
