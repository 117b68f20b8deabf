/*
 * Settings screen with public View-taking actions. doClearCache empties the ACache store.
 * doCheckUpdate compares the version number on the server with the installed versionCode and
 * offers a download when the server's number is higher. onResume and onPause report the page to
 * analytics.
 */
package com.renverel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renverel.simplecache.ACache;
import com.renverel.util.HttpUtil;
import com.renverel.util.Setting;

/**
 * 设置：清除缓存、检查更新
 */
public class SetupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuping);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetupScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetupScreen");
		MobclickAgent.onPause(this);
	}

	public void doBack(View view) {
		finish();
	}

	public void doClearCache(View view) {
		ACache.get(this).clear();
		Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器上的版本号比本机新时提示下载
	 */
	public void doCheckUpdate(View view) {
		try {
			// The server reply must be a bare integer once surrounding whitespace is trimmed;
			// anything else throws and ends in the failure toast.
			int newVersion = Integer.parseInt(HttpUtil.getRequest(Setting.CHECKVERSION).trim());
			int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// For example, a server value of 12 against an installed 11 shows the dialog, while 11
			// or lower shows the up-to-date toast.
			if (newVersion > version) {
				// A null listener on the negative button means that button only closes the dialog.
				new AlertDialog.Builder(this).setTitle("软件更新").setMessage("发现新版本，是否下载？")
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The download address is opened with ACTION_VIEW, so whichever
								// app handles that URI takes over.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Setting.VERSIONDOWN)));
							}
						}).setNegativeButton("以后再说", null).show();
				return;
			}
			Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.i("检查更新异常：", e + "");
			Toast.makeText(this, "检查更新失败", Toast.LENGTH_SHORT).show();
		}
	}
}
