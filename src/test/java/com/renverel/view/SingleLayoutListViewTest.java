/*
 * Drives a SingleLayoutListView of 30 rows in a bare Activity and counts how often its refresh and
 * load-more listeners fire. pull() drags 200 px down from near the top, toEnd() selects position
 * 30, tapFooter() clicks the view with id load_more, and layout() advances the main looper 100 ms
 * so that posted layout work runs. The tests check that a second refresh or load is ignored until
 * onRefreshComplete or onLoadMoreComplete is called. They also check that auto-load can be turned
 * off, and that with both features off the listeners stay silent and no footer is added.
 */
package com.renverel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.renverel.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 评论两屏所用的列表：各开关与刷新、加载状态 */
@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {
	private SingleLayoutListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is built in code with a null AttributeSet, so every option comes from the
		// setters below.
		list = new SingleLayoutListView(activity, null);
		list.setOnRefreshListener(() -> refreshes++);
		list.setOnLoadListener(() -> loads++);
		list.setCanLoadMore(true);
		String[] rows = new String[30];
		Arrays.fill(rows, "行");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		layout();
	}

	@Test
	public void oneRefreshAtATimeThenBackToFirstRow() {
		list.setMoveToFirstItemAfterRefresh(true);
		// The second pull and the scroll to the end both happen while the first refresh is still
		// running, so the counts must stay at one refresh and no loads.
		pull();
		pull();
		toEnd();
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		list.onRefreshComplete();
		layout();
		// 回到第一行（不在触摸模式时，选中会跳过不可选的头部）
		assertTrue(list.getFirstVisiblePosition() <= list.getHeaderViewsCount());
		pull();
		assertEquals(2, refreshes);
	}

	@Test
	public void oneLoadAtATimeUntilComplete() {
		toEnd();
		tapFooter();
		assertEquals(1, loads);
		list.onLoadMoreComplete();
		tapFooter();
		assertEquals(2, loads);
	}

	@Test
	public void withoutAutoLoadOnlyFooterTapLoads() {
		list.setAutoLoadMore(false);
		toEnd();
		assertEquals(0, loads);
		tapFooter();
		assertEquals(1, loads);
	}

	@Test
	public void switchedOffRefreshAndLoadDoNothing() {
		list.setCanRefresh(false);
		list.setCanLoadMore(false);
		pull();
		toEnd();
		assertEquals(0, refreshes);
		assertEquals(0, loads);
		assertEquals(0, list.getFooterViewsCount());
	}

	private void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void toEnd() {
		list.setSelection(30);
		layout();
	}

	private void tapFooter() {
		list.findViewById(R.id.load_more).performClick();
	}

	/** 从顶端下拉再松开 */
	private void pull() {
		// All three events carry the same time, and the move is a single 200 px jump down from y
		// 10.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 210, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 210, 0));
	}
}
