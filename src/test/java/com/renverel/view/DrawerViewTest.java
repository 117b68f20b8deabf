/*
 * Robolectric tests of the two side menus around the news screen. They cover opening the menus
 * from the top bar and by edge swipes, and how the right menu looks signed in or out, depending on
 * the userInfo entry in ACache. They also check that left-menu entries switch news tabs, and that
 * right-menu entries start activities or ask before signing out. setUp starts the stub news server
 * and MainActivity and finds the SlidingMenu that the activity placed in its content frame. Tests
 * change login state only through the cache. They check menu state by reading the news pager's
 * window x, which moves by the menu width while a menu is open.
 */
package com.renverel.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renverel.CommentMineActivity;
import com.renverel.LeaderMessageActivity;
import com.renverel.MainActivity;
import com.renverel.R;
import com.renverel.TestUtil;
import com.renverel.UserLoginActivity;
import com.renverel.simplecache.ACache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerViewTest {

	private MainActivity main;
	private SlidingMenu menu;
	private ACache cache;

	@Before
	public void setUp() throws Exception {
		TestUtil.startServer();
		main = TestUtil.startMain();
		// The SlidingMenu stub's attachToActivity moves the activity's views inside itself and
		// then adds itself to android.R.id.content, so the menu is the child at index 0 of that
		// frame.
		menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// This is the same ACache the app reads, so storing or removing the userInfo entry is how
		// each test signs a user in or out.
		cache = ACache.get(main);
	}

	private View v(int id) {
		return main.findViewById(id);
	}

	// 新闻页在窗口中的横向位置：菜单打开时内容被推开
	private int contentX() {
		int[] xy = new int[2];
		v(R.id.mViewPager).getLocationInWindow(xy);
		return xy[0];
	}

	private void swipe(int from, int to) {
		// One down, one move and one up at y 100, at times 0, 50 and 100 ms. A single move is
		// enough: the stub starts dragging once the finger passes the touch slop, slides the
		// content by the distance moved, and on up opens the side it was dragged toward.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, to, 100, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, to, 100, 0));
	}

	private JSONObject user(boolean flag, String img) throws Exception {
		// putOpt leaves userImg out when img is null, which gives the no-avatar case. flag is the
		// signed-in switch, and the keys match the stub server's login reply.
		return new JSONObject().put("flag", flag).put("id", 1).put("username", "xinyang_user").putOpt("userImg", img);
	}

	@Test
	public void topBarAndEdgeSwipeOpenEitherMenu() {
		// mw is the content offset expected for an open menu: +mw for the left menu, -mw for the
		// right. w is the SlidingMenu's own width, used to start the second swipe 5 px inside the
		// right edge.
		int mw = main.getResources().getDimensionPixelSize(R.dimen.left_drawer_avatar_size), w = menu.getWidth();
		v(R.id.top_head).performClick();
		// The stub's isMenuShowing is true for either side, so the left-menu checks also assert
		// that the secondary menu is closed.
		assertTrue(menu.isMenuShowing() && !menu.isSecondaryMenuShowing());
		assertEquals(mw, contentX());
		// showContent puts the offset back to 0 before each next way of opening, so every check
		// starts from the closed state.
		menu.showContent();
		assertFalse(menu.isMenuShowing());
		assertEquals(0, contentX());
		v(R.id.top_more).performClick();
		assertTrue(menu.isSecondaryMenuShowing());
		assertEquals(-mw, contentX());
		menu.showContent();
		// Starting 5 px from an edge passes the stub's edge-margin check when its touch mode is
		// TOUCHMODE_MARGIN. The 100 px of travel is far past the slop, so this drag opens the left
		// menu, and the mirrored drag from w - 5 to w - 105 opens the right menu.
		swipe(5, 105);
		assertTrue(menu.isMenuShowing() && !menu.isSecondaryMenuShowing());
		assertEquals(mw, contentX());
		menu.showContent();
		swipe(w - 5, w - 105);
		assertTrue(menu.isSecondaryMenuShowing());
		assertEquals(-mw, contentX());
	}

	@Test
	public void rightMenuShowsCachedUserOrSignIn() throws Exception {
		ImageView avatar = (ImageView) v(R.id.image_username);
		TextView name = (TextView) v(R.id.user_name);
		// 未登录：登录按钮与默认头像；点头像去登录
		Intent i = TestUtil.tapRightMenu(main, R.id.image_username);
		assertEquals(UserLoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(View.VISIBLE, v(R.id.btn_gologin).getVisibility());
		assertEquals(View.GONE, name.getVisibility());
		// Robolectric records which resource a drawable was created from. An image downloaded from
		// the server has no such resource, so a changed value at the later check means the avatar
		// was replaced.
		int defaultAvatar = shadowOf(avatar.getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.biz_pc_main_info_profile_avatar_bg_dark, defaultAvatar);
		// 已登录：名字与头像（取自服务器）；头像不再去登录
		menu.showContent();
		cache.put("userInfo", user(true, "/img/a.png"));
		// Once signed in, tapping the avatar starts no activity, so the returned intent is null.
		assertNull(TestUtil.tapRightMenu(main, R.id.image_username));
		assertEquals("xinyang_user", name.getText().toString());
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(View.GONE, v(R.id.btn_gologin).getVisibility());
		// The stub news server serves /img/a.png from the img folder beside its data file; settle
		// gives the download time to finish before the drawable is compared.
		TestUtil.settle(500);
		assertNotEquals(defaultAvatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// flag 为 false：当作未登录，恢复默认头像
		menu.showContent();
		cache.put("userInfo", user(false, "/img/a.png"));
		v(R.id.top_more).performClick();
		assertEquals(View.VISIBLE, v(R.id.btn_gologin).getVisibility());
		assertEquals(defaultAvatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// 没有 userImg：显示名字，头像不变
		menu.showContent();
		cache.put("userInfo", user(true, null));
		v(R.id.top_more).performClick();
		// Settling before the check shows that no late image load replaces the default avatar when
		// userImg is absent.
		TestUtil.settle(300);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(defaultAvatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void leftMenuEntriesSwitchTab() {
		LinearLayout tabs = (LinearLayout) v(R.id.mRadioGroup_content);
		int chosen = main.getResources().getColor(R.color.leftImage);
		v(R.id.top_head).performClick();
		// Each left entry is clicked while the left menu is open. The pager page and the tab child
		// are expected to use the same index, 9 for video and 0 for news.
		v(R.id.leftVideo).performClick();
		assertEquals(9, ((android.support.v4.view.ViewPager) v(R.id.mViewPager)).getCurrentItem());
		assertTrue(tabs.getChildAt(9).isSelected() && !tabs.getChildAt(0).isSelected());
		assertEquals(chosen, ((ColorDrawable) v(R.id.leftVideo).getBackground()).getColor());
		assertFalse(menu.isMenuShowing());
		v(R.id.top_head).performClick();
		v(R.id.leftNews).performClick();
		assertEquals(0, ((android.support.v4.view.ViewPager) v(R.id.mViewPager)).getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(9).isSelected());
		assertEquals(chosen, ((ColorDrawable) v(R.id.leftNews).getBackground()).getColor());
		// Only the chosen entry keeps the leftImage colour; the entry chosen before it loses that
		// colour.
		assertNotEquals(chosen, ((ColorDrawable) v(R.id.leftVideo).getBackground()).getColor());
		assertFalse(menu.isMenuShowing());
		// 没有名为“推荐”的频道：不选中任何频道，菜单不关
		((TextView) tabs.getChildAt(0)).setText("要闻");
		v(R.id.top_head).performClick();
		v(R.id.leftNews).performClick();
		assertFalse(tabs.getChildAt(0).isSelected());
		assertTrue(menu.isMenuShowing());
	}

	@Test
	public void myCommentsAndLeaderMailboxEntries() throws Exception {
		Intent i = TestUtil.tapRightMenu(main, R.id.mine_comment_line);
		assertEquals(UserLoginActivity.class.getName(), i.getComponent().getClassName());
		// Caching a signed-in user between the two taps is the only change, so the different
		// targets show that the comments entry checks login.
		cache.put("userInfo", user(true, "/img/a.png"));
		i = TestUtil.tapRightMenu(main, R.id.mine_comment_line);
		assertEquals(CommentMineActivity.class.getName(), i.getComponent().getClassName());
		i = TestUtil.tapRightMenu(main, R.id.header_message_line);
		assertEquals(LeaderMessageActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void signOutAsksFirst() throws Exception {
		// 没人登录：没有对话框
		TestUtil.tapRightMenu(main, R.id.login_out_right);
		// Robolectric resets the latest dialog between tests, so null here means this tap showed
		// no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 取消：仍然登录
		cache.put("userInfo", user(true, "/img/a.png"));
		TestUtil.tapRightMenu(main, R.id.login_out_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks reach their listener and dismissal through the main looper, so idle
		// runs that work before the cache is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(cache.getAsJSONObject("userInfo"));
		// 确认：去掉 userInfo，回到首页
		TestUtil.tapRightMenu(main, R.id.login_out_right);
		// Each tap builds a new dialog, so the latest one belongs to this tap.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cache.getAsJSONObject("userInfo"));
		// Robolectric records activity starts instead of running them; the next recorded start
		// after confirming is a fresh MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
