/*
 * Login form. doLogin requires both fields to be non-empty, then posts them under the PHONE_NUMBER
 * and PASSWORD keys to LOGIN_URL. When the reply's "flag" is true, it caches the whole reply JSON
 * as "userInfo", sets Setting.USER and closes the screen. NewsDetailActivity treats that cached
 * entry as the logged-in state.
 */
package com.renverel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renverel.bean.User;
import com.renverel.simplecache.ACache;
import com.renverel.util.HttpUtil;
import com.renverel.util.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录：登录成功后缓存用户信息（userInfo）
 */
public class UserLoginActivity extends Activity {
	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserLoginScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserLoginScreen");
		MobclickAgent.onPause(this);
	}

	public void doBack(View view) {
		finish();
	}

	public void doLogin(View view) {
		String name = account.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// Both values are trimmed, so whitespace-only input is rejected before any request is
		// made.
		if (name.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(Setting.PHONE_NUMBER, name);
			params.put(Setting.PASSWORD, pwd);
			// A reply that is not valid JSON throws and ends in the shared failure toast below.
			JSONObject json = new JSONObject(HttpUtil.postRequest(Setting.LOGIN_URL, params));
			if (json.optBoolean("flag")) {
				// The full reply is cached, not only the user fields; NewsDetailActivity later
				// reads its "id" when posting a comment.
				ACache.get(this).put("userInfo", json);
				// id and username are required, because getString throws if either is missing and
				// the catch leads to the failure toast; userImg may be absent and becomes an empty
				// string.
				Setting.USER = new User(json.getString("id"), json.getString("username"),
						json.optString("userImg"));
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				// This return skips the failure toast; a false flag and any exception both fall
				// through to it.
				return;
			}
		} catch (Exception e) {
			Log.i("用户登录异常：", e + "");
		}
		Toast.makeText(this, "登录失败，用户名或密码错误", Toast.LENGTH_SHORT).show();
	}
}
