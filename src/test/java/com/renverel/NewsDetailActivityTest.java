/*
 * Exercises the news detail screen and the screens reached from news rows, driving each with the
 * taps a user makes. MainActivity is started against NewsServer, a row is tapped, and the Intent
 * the app fires is passed to Robolectric.buildActivity. The tests check the rendered article, the
 * empty state for an unknown id, the comments and share actions, comment posting under different
 * login and input conditions, and the video and topic screens. Login is simulated by writing a
 * userInfo JSON object into ACache before the publish button is clicked.
 */
package com.renverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renverel.bean.Comment;
import com.renverel.simplecache.ACache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	// 像应用一样打开新闻 112 的详情页
	private NewsDetailActivity open112() throws Exception {
		// TestUtil.tapNews returns the Intent MainActivity started for row 112, so the detail
		// screen gets exactly the extras the list puts in it; setup() runs the create, start and
		// resume lifecycle.
		return Robolectric.buildActivity(NewsDetailActivity.class,
				TestUtil.tapNews(TestUtil.startMain(), 112)).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 以 userInfo 登录后在评论框输入并发表
	private static void post(NewsDetailActivity d, String userId, String text) throws Exception {
		// Each call overwrites the cached userInfo, so calling post twice in one test switches
		// user; userId is spliced into the JSON text unescaped and must not contain a quote.
		ACache.get(d).put("userInfo", new JSONObject("{\"flag\":true,\"id\":\"" + userId
				+ "\",\"username\":\"reader2\",\"userImg\":\"/img/d.png\"}"));
		((EditText) d.findViewById(R.id.blog_detail_foot_editer)).setText(text);
		d.findViewById(R.id.blog_detail_foot_pubcomment).performClick();
	}

	@Test
	public void detailShowsTheTappedArticle() throws Exception {
		NewsDetailActivity d = open112();
		assertEquals("全市春季植树造林活动全面展开", text(d, R.id.news_title_text));
		assertEquals("来源：信阳日报", text(d, R.id.news_from_text));
		assertEquals("2015-03-12 09:00:00", text(d, R.id.news_date_text));
		assertEquals("13跟帖", text(d, R.id.news_details_commentcount));
		WebView web = (WebView) d.findViewById(R.id.blog_detail_webview);
		// The article body reaches the WebView through loadDataWithBaseURL, so the shadow's last
		// such call holds the HTML, and only one sentence of it is matched.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("各县区组织干部群众义务植树"));
		assertEquals(View.GONE, d.findViewById(R.id.empty_notify_view).getVisibility());
	}

	@Test
	public void unknownNewsShowsNothingLoaded() {
		// No row is tapped here: the Intent carries only a long news extra whose id NewsServer has
		// no article for, so the title stays empty and the empty-notice view stays visible.
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", 999L)).setup().get();
		assertEquals(View.VISIBLE, d.findViewById(R.id.empty_notify_view).getVisibility());
		assertEquals("", text(d, R.id.news_title_text));
	}

	@Test
	public void commentsButtonOpensCommentsOfThisNews() throws Exception {
		NewsDetailActivity d = open112();
		d.findViewById(R.id.action_view_comment).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(112L, i.getLongExtra("newsId", 0));
	}

	@Test
	public void shareSendsTwitterTheFixedTextAndOthersTheTitle() throws Exception {
		NewsDetailActivity d = open112();
		// Items 3 and 0 of the share list are tried in turn; the share button is clicked again
		// each round because choosing an item makes the confirmation dialog the latest one.
		for (int platform : new int[] { 3, 0 }) {
			d.findViewById(R.id.action_view_share).performClick();
			AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("分享到", shadowOf(list).getTitle().toString());
			shadowOf(list).clickOnItem(platform);
			AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
			String msg = shadowOf(sent).getMessage().toString();
			if (platform == 3) {
				assertEquals("Twitter", shadowOf(sent).getTitle().toString());
				// For the Twitter item the message starts with the literal word text instead of
				// the article title; only the part before the first line break is compared.
				assertTrue(msg, msg.startsWith("将发送：text\n"));
			} else {
				assertEquals("SinaWeibo", shadowOf(sent).getTitle().toString());
				assertTrue(msg, msg.startsWith("将发送：全市春季植树造林活动全面展开\n"));
			}
		}
	}

	@Test
	public void postedCommentAppearsInComments() throws Exception {
		NewsDetailActivity d = open112();
		post(d, "2", "好消息，支持植树");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(d, R.id.blog_detail_foot_editer));
		d.findViewById(R.id.action_view_comment).performClick();
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		ListView list = (ListView) c.findViewById(R.id.mListViewSingle);
		// getItem counts header rows, so the first real comment sits at getHeaderViewsCount(), and
		// the new comment must be at the top.
		Comment first = (Comment) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("好消息，支持植树", first.getContent());
	}

	@Test
	public void postingRefusedWithoutUserTextOrServerConsent() throws Exception {
		NewsDetailActivity d = open112();
		// 未登录：打开登录页
		((EditText) d.findViewById(R.id.blog_detail_foot_editer)).setText("有话说");
		d.findViewById(R.id.blog_detail_foot_pubcomment).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// 空内容
		post(d, "2", "  ");
		// Text of two spaces is refused like empty text.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// 服务器拒绝（未知用户）：提示失败，保留内容
		post(d, "99", "有话说");
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertEquals("有话说", text(d, R.id.blog_detail_foot_editer));
	}

	@Test
	public void videoItemPlaysItsVideoWithTheArticle() throws Exception {
		MainActivity main = TestUtil.startMain();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.mRadioGroup_content);
		// Tab 9 switches the pager to the last channel; settle waits for that channel's list to
		// load before a row is searched for.
		tabs.getChildAt(9).performClick();
		TestUtil.settle(300);
		Intent i = TestUtil.tapNews(main, 381);
		assertEquals(NewsVideoDetailActivity.class.getName(), i.getComponent().getClassName());
		NewsVideoDetailActivity v = Robolectric.buildActivity(NewsVideoDetailActivity.class, i).setup().get();
		assertEquals("视频：航拍信阳茶园春色", text(v, R.id.news_title_text));
		VideoView video = (VideoView) v.findViewById(R.id.surface_view);
		assertEquals(View.VISIBLE, video.getVisibility());
		// Only the end of the URI is compared, so the check holds whatever host and port the
		// server is bound to.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/video/381.mp4"));
	}

	@Test
	public void topicItemOpensItsPage() throws Exception {
		Intent i = TestUtil.tapNews(TestUtil.startMain(), 113);
		LianghuiNewsListActivity t = Robolectric.buildActivity(LianghuiNewsListActivity.class, i).setup().get();
		WebView web = (WebView) t.findViewById(R.id.lianghuinews_webview);
		assertTrue(i.getStringExtra("url").endsWith("/wap.jspx?channelId=628"));
		// The topic row hands its page URL to LianghuiNewsListActivity in the url extra, and that
		// activity's WebView must load exactly that URL.
		assertEquals(i.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}
}
