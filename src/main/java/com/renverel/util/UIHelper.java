package com.renverel.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renverel.view.imageshows.ImagePagerActivity;

import java.util.ArrayList;

/**
 * WebView辅助：网页在本WebView内打开，点击网页中的图片用ImagePagerActivity查看。
 */
public class UIHelper {

	// 给网页中每个<img>加上点击事件，调用JS接口
	private static final String JS_IMAGE_CLICK = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
			+ "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.mWebViewImageListener.onImageClick(this.src);};}})()";

	public static WebViewClient getWebViewClient(Activity activity, WebView webView) {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在当前WebView中打开链接
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.loadUrl(JS_IMAGE_CLICK);
			}
		};
	}

	public static void addWebImageShow(Activity activity, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebImageListener(activity), "mWebViewImageListener");
	}

	/** 网页图片点击的JS接口 */
	public static class WebImageListener {
		private final Activity activity;

		public WebImageListener(Activity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void onImageClick(String url) {
			ArrayList<String> infos = new ArrayList<String>();
			infos.add(url);
			Intent i = new Intent(activity, ImagePagerActivity.class);
			i.putExtra("image_index", 0);
			i.putStringArrayListExtra("infos", infos);
			activity.startActivity(i);
		}
	}
}
