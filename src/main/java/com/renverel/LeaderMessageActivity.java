/*
 * Shows a fixed web page, Setting.LEADERMESSAGE_URL, in a WebView with zoom enabled and a default
 * font size of 15. UIHelper supplies the page's WebViewClient and the handling for images in the
 * HTML. A sliding layout closes the activity when it reports a finished swipe. Analytics page
 * tracking starts in onResume and ends in onPause.
 */
package com.renverel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.renverel.util.Setting;
import com.renverel.util.UIHelper;
import com.renverel.view.SildingFinishLayout;

public class LeaderMessageActivity extends Activity {

	public static final String TAG = "NEWSDETAIL";

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_message);
		initView();
		mWebView.loadUrl(Setting.LEADERMESSAGE_URL);
		mWebView.setWebViewClient(UIHelper.getWebViewClient(this, mWebView));

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LeaderMessageScreen"); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeaderMessageScreen"); 
		MobclickAgent.onPause(this);
	}

	public void doBack(View view) {
		finish();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.leadermessage_webview);

		// 支持缩放
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDefaultFontSize(15);

		// 处理html中image连接
		UIHelper.addWebImageShow(this, mWebView);

		// 滑动关闭页面
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this
				.findViewById(R.id.leadermessagesilding);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						LeaderMessageActivity.this.finish();

					}
				});

		// Registers the WebView as the view the sliding layout should watch for touches, which
		// lets a swipe that starts over the page trigger the finish listener above.
		mSildingFinishLayout.setTouchView(mWebView);
	}

}
