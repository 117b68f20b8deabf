/*
 * Tests signing in through the login button of the right-hand menu against NewsServer.
 * Setting.USER is static and survives between tests, so it is cleared before MainActivity starts
 * and again after each test. A known account must be stored in ACache as userInfo, set
 * Setting.USER and finish the activity. A wrong password or a blank field must leave all three
 * unchanged, and blank fields must never reach the server.
 */
package com.renverel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renverel.simplecache.ACache;
import com.renverel.stub.NewsServer;
import com.renverel.util.Setting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestUtil.startServer();
		Setting.USER = null;
		main = TestUtil.startMain();
	}

	@After
	public void tearDown() {
		Setting.USER = null;
	}

	// 从右侧菜单的登录按钮打开登录页，填写并提交
	private UserLoginActivity login(String name, String pwd) {
		Intent i = TestUtil.tapRightMenu(main, R.id.btn_gologin);
		assertEquals(UserLoginActivity.class.getName(), i.getComponent().getClassName());
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.account)).setText(name);
		((EditText) a.findViewById(R.id.password)).setText(pwd);
		a.findViewById(R.id.loginButton).performClick();
		return a;
	}

	@Test
	public void knownUserSignsIn() throws Exception {
		UserLoginActivity a = login("xinyang_user", "123456");
		JSONObject u = ACache.get(a).getAsJSONObject("userInfo");
		assertTrue(u.getBoolean("flag"));
		assertEquals(1, u.getInt("id"));
		assertEquals("xinyang_user", u.getString("username"));
		assertEquals("/img/a.png", u.getString("userImg"));
		assertNotNull(Setting.USER);
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() {
		UserLoginActivity a = login("xinyang_user", "654321");
		assertEquals("登录失败，用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(ACache.get(a).getAsJSONObject("userInfo"));
		assertNull(Setting.USER);
		assertFalse(a.isFinishing());
		// 空字段：发请求之前就拒绝
		NewsServer.reset();
		// A single-space password counts as empty; the reset just before drops the login request
		// of the earlier attempt, so the loop below sees only this attempt.
		login("reader2", " ");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		for (String r : NewsServer.requests()) {
			assertFalse(r, r.startsWith("/mobile/member/login.jspx"));
		}
	}
}
