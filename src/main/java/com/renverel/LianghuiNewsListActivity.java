/*
 * Shows a web page in a full-screen WebView: onCreate loads the address passed in the "url" extra,
 * and onResume and onPause report the screen to MobclickAgent analytics under one fixed page name.
 */
package com.renverel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.renverel.util.UIHelper;

/**
 * 专题新闻：在网页中打开专题地址
 */
public class LianghuiNewsListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianghui);
		WebView webView = (WebView) findViewById(R.id.lianghuinews_webview);
		// The client from UIHelper is set before loadUrl, so the first page load already goes
		// through it.
		webView.setWebViewClient(UIHelper.getWebViewClient(this, webView));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LianghuiNewsListScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LianghuiNewsListScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * The single View parameter matches the signature an android:onClick layout attribute
	 * requires.
	 */
	public void doBack(View view) {
		finish();
	}
}
