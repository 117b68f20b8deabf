/*
 * Shows one news item whose id arrives as the "news" long extra. initData fetches the item's JSON
 * and fills in the title, origin, date, comment count and HTML body. On success it keeps that JSON
 * in news, which share() relies on, and calls showMedia, a hook that subclasses override. The
 * comment button opens CommentActivity for the same id. pubComment posts the editor text only when
 * a cached "userInfo" JSON exists; otherwise it opens the login screen.
 */
package com.renverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallBackImple;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renverel.simplecache.ACache;
import com.renverel.util.HttpUtil;
import com.renverel.util.Result;
import com.renverel.util.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻详情：标题、来源、时间、评论数和正文，可查看跟帖、分享和发表评论
 */
public class NewsDetailActivity extends Activity {
	private static final String TAG = "NewsDetailActivity";
	private ACache mCache;
	/**
	 * Protected so subclasses can read it; the comment, share and post paths all use it.
	 */
	protected long newsId;
	// 新闻内容的json，加载失败时为null
	protected JSONObject news;
	private EditText mEditer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		mCache = ACache.get(this);
		// A missing extra gives 0, and that 0 is then sent as the id in the content request.
		newsId = getIntent().getLongExtra("news", 0);
		mEditer = (EditText) findViewById(R.id.blog_detail_foot_editer);
		findViewById(R.id.action_view_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailActivity.this, CommentActivity.class);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		findViewById(R.id.action_view_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		findViewById(R.id.blog_detail_foot_pubcomment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubComment();
			}
		});
		// The buttons are wired before loading, so they work even if initData fails; share()
		// checks news for that case.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailScreen");
		MobclickAgent.onPause(this);
	}

	public void doBack(View view) {
		finish();
	}

	/**
	 * 加载新闻内容，失败时提示没有加载到
	 */
	private void initData() {
		try {
			// The id is appended as a query parameter; newsId 42 gives NEWSCONTENT_URL + "?id=42".
			JSONObject json = HttpUtil.getJSON(Setting.NEWSCONTENT_URL + "?id=" + newsId, this);
			// A reply counts as loaded only if it is non-null and its "flag" is true; a missing
			// flag reads as false.
			if (json != null && json.optBoolean("flag")) {
				// The title is read with getString, so a missing "title" throws and falls through
				// to the empty notice. The other fields use opt methods and default to an empty
				// string or 0.
				news = json;
				((TextView) findViewById(R.id.news_title_text)).setText(json.getString("title"));
				((TextView) findViewById(R.id.news_from_text)).setText("来源：" + json.optString("origin"));
				((TextView) findViewById(R.id.news_date_text)).setText(json.optString("releaseDate"));
				((TextView) findViewById(R.id.news_details_commentcount)).setText(json.optInt("cnum")
						+ Setting.THREAD);
				((WebView) findViewById(R.id.blog_detail_webview)).loadDataWithBaseURL(Setting.HOST,
						json.optString("txt"), "text/html", "utf-8", null);
				// showMedia runs after the views are filled; if it throws, the exception is caught
				// and the empty notice is shown as well.
				showMedia(json);
				// This return keeps the empty notice hidden; the failure and exception paths both
				// reach the line below.
				return;
			}
		} catch (Exception e) {
			Log.i(TAG, "加载新闻内容异常：" + e.getMessage());
		}
		findViewById(R.id.empty_notify_view).setVisibility(View.VISIBLE);
	}

	/** 视频新闻在子类中播放视频 */
	protected void showMedia(JSONObject json) throws Exception {
	}

	/**
	 * 一键分享，分享内容经ShareContentCustomizeCallBackImple按平台修改
	 */
	private void share() {
		// There is nothing to share until initData has stored the loaded news.
		if (news == null) {
			return;
		}
		String title = news.optString("title");
		String url = news.optString("url");
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(title);
		// When the JSON has a "typeImg" key, its value is joined to HOST; otherwise the app logo
		// path is used.
		oks.setImageUrl(news.has("typeImg") ? Setting.HOST + news.optString("typeImg") : Setting.LOGOPATH);
		oks.setUrl(url);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallBackImple());
		oks.show(this);
	}

	/**
	 * 发表评论：未登录时打开登录页
	 */
	private void pubComment() {
		// A cached "userInfo" entry is what marks the user as logged in; UserLoginActivity writes
		// it after a successful login.
		JSONObject user = mCache.getAsJSONObject("userInfo");
		if (user == null) {
			startActivity(new Intent(this, UserLoginActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return;
		}
		// The text is trimmed, so whitespace-only input counts as empty and is never posted.
		String text = mEditer.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// result stays null if the request or the Gson parse fails, and the check below treats
		// that the same as a non-OK reply.
		Result result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("contentId", String.valueOf(newsId));
			params.put("text", text);
			// The user id comes from the cached login JSON; a missing "id" key sends an empty
			// string.
			params.put("userId", user.optString("id"));
			result = new Gson().fromJson(HttpUtil.postRequest(Setting.COMMENTCREATE, params), Result.class);
		} catch (Exception e) {
			Log.i(TAG, "发表评论异常：" + e.getMessage());
		}
		if (result != null && result.OK()) {
			// The editor is cleared only on success, so text from a failed post stays in place for
			// another try.
			mEditer.setText("");
			Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
		}
	}
}
