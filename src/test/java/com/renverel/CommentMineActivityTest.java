package com.renverel;

import static com.renverel.CommentActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renverel.simplecache.ACache;
import com.renverel.stub.NewsServer;
import com.renverel.view.SingleLayoutListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentMineActivityTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	@Test
	public void showsOwnCommentsWithCachedUser() throws Exception {
		SingleLayoutListView list = openFromMenu("1", "xinyang_user", "/img/a.png");
		assertEquals(10, rows(list));
		assertEquals("农村住房安全了，老百姓放心了。", text(list, 0));
		assertTrue(text(list, 9).startsWith("第5条评论"));
		assertEquals("xinyang_user", str(rowView(list, 0), R.id.newstitle_mine_header));
		assertEquals("原文：我市启动农村危房改造工程", str(rowView(list, 0), R.id.newstitle_mine_comm));
		assertEquals(48, avatarHeight(rowView(list, 0), R.id.ivIconMine));
	}

	@Test
	public void tappingRowOpensItsNewsItem() throws Exception {
		SingleLayoutListView list = openFromMenu("1", "xinyang_user", "/img/a.png");
		assertEquals(110L, tap(list, 0));
		assertEquals(112L, tap(list, 1));
	}

	@Test
	public void refreshAndLoadMoreAskTheUsersPages() throws Exception {
		SingleLayoutListView list = openFromMenu("1", "xinyang_user", "/img/a.png");
		pull(list);
		TestUtil.settle(2500);
		assertEquals(10, rows(list));
		// 连不上服务器时什么也没取到；恢复后点“加载更多”仍取第 2 页
		NewsServer.stop();
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(10, rows(list));
		NewsServer.start();
		list.findViewById(R.id.load_more).performClick();
		TestUtil.settle(2500);
		assertEquals(14, rows(list));
		assertTrue(text(list, 13).startsWith("第1条评论"));
		// 再刷新后，加载更多又从第 2 页开始
		refreshFromTop(list);
		assertEquals(10, rows(list));
		scrollToEnd(list);
		TestUtil.settle(2500);
		assertEquals(14, rows(list));
		assertEquals(Arrays.asList("1", "1", "1", "1", "2", "2", "1", "1", "2", "2"), pages("uid=1&"));
	}

	@Test
	public void noCommentsOrNoUserGiveEmptyList() throws Exception {
		// 用户 2 没有评论：服务器回空的 list
		assertEquals(0, rows(openFromMenu("2", "reader2", "/img/d.png")));
		assertEquals(Arrays.asList("1", "1"), pages("uid=2&"));
		// 没有 userInfo：请求 uid=null，服务器回 {"flag":false}，没有 list
		ACache.get(RuntimeEnvironment.getApplication()).remove("userInfo");
		CommentMineActivity a = Robolectric.buildActivity(CommentMineActivity.class).setup().get();
		assertEquals(0, rows((SingleLayoutListView) a.findViewById(R.id.mListMineViewSingle)));
		assertEquals(Arrays.asList("1", "1"), pages("uid=null&"));
	}

	/** 缓存用户，从首页右侧菜单点“我的评论”，用应用发出的 intent 打开 */
	private static SingleLayoutListView openFromMenu(String id, String name, String img) throws Exception {
		MainActivity main = TestUtil.startMain();
		ACache.get(main).put("userInfo", new JSONObject().put("flag", true).put("id", id)
				.put("username", name).put("userImg", img));
		main.findViewById(R.id.mine_comment_line).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		CommentMineActivity a = Robolectric.buildActivity(CommentMineActivity.class, intent).setup().get();
		TestUtil.settle(300);
		return (SingleLayoutListView) a.findViewById(R.id.mListMineViewSingle);
	}

	/** 点第 row 行，返回打开的新闻详情页的 news */
	private static long tap(SingleLayoutListView list, int row) {
		list.performItemClick(rowView(list, row), row + list.getHeaderViewsCount(), row);
		Intent next = shadowOf((CommentMineActivity) list.getContext()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		return next.getLongExtra("news", -1);
	}
}
