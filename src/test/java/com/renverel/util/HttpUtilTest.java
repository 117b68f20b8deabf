/*
 * Tests the network helpers the screens share: HttpUtil's JSON GET, plain GET, POST and image
 * download, the connectivity checks in CommonUtil and UtilsHelper, and Result.OK. Most calls go to
 * NewsServer, started in setUp. Where a special reply is needed, a separate com.sun HttpServer is
 * bound to a free loopback port and stopped in a finally block.
 */
package com.renverel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.renverel.TestUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * 各页面依赖的网络与工具方法
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private Context context;

	@Before
	public void setUp() {
		TestUtil.startServer();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void getJSONParsesPlainAndNullWrappedBodiesAndGivesNullForNon200() throws Exception {
		assertEquals("全市春季植树造林活动全面展开",
				HttpUtil.getJSON(Setting.NEWSCONTENT_URL + "?id=112", context).getString("title"));

		// JSONP 形式的 null(...) 包装
		HttpServer jsonp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		jsonp.createContext("/", exchange -> {
			byte[] body = "null({\"a\":[1,2]})".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		jsonp.start();
		try {
			// Port 0 at creation let the system pick a free port, which is read back here to build
			// the URL.
			String url = "http://127.0.0.1:" + jsonp.getAddress().getPort() + "/x";
			// getJSON has to strip the null(...) wrapper before parsing, so the two-element array
			// a becomes reachable.
			assertEquals(2, HttpUtil.getJSON(url, context).getJSONArray("a").length());
		} finally {
			jsonp.stop(0);
		}

		// A path the server does not answer with 200 makes getJSON return null instead of
		// throwing.
		assertNull(HttpUtil.getJSON(Setting.HOST + "/no/such.jspx", context));
	}

	@Test
	public void concurrentGetsBothGetTheirBodies() throws Exception {
		// 慢服务器：每个回答等 300 毫秒，两个请求同时占着连接
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached thread pool lets the server answer both requests at once; with the default
		// executor, exchanges run on the dispatcher thread and the second would wait behind the
		// first.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", exchange -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			// The reply echoes the query string, so each caller can tell whether it got its own
			// body: ?a must yield a and ?b must yield b.
			byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/x?";
			Callable<String> a = () -> HttpUtil.getRequest(url + "a");
			Callable<String> b = () -> HttpUtil.getRequest(url + "b");
			// Both requests stay open together for about 300 ms, so the test shows that each
			// caller receives its own body while the other is in flight.
			Future<String> fa = pool.submit(a), fb = pool.submit(b);
			assertEquals("a", fa.get());
			assertEquals("b", fb.get());
		} finally {
			pool.shutdown();
			slow.stop(0);
		}
	}

	@Test
	public void postRequestSendsFormFields() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Setting.PHONE_NUMBER, "xinyang_user");
		params.put(Setting.PASSWORD, "123456");
		// postRequest sends params as form fields and returns the raw body, parsed here; the known
		// account with its password answers flag true.
		JSONObject answer = new JSONObject(HttpUtil.postRequest(Setting.LOGIN_URL, params));
		assertTrue(answer.getBoolean("flag"));
		assertEquals("xinyang_user", answer.getString("username"));
	}

	@Test
	public void getUrlDataAndImageDownloadTheImage() throws Exception {
		byte[] data = HttpUtil.getUrlData(Setting.HOST + "/img/a.png");
		// 0x89 is the first byte of the PNG signature, so getUrlData returned the file's raw
		// bytes, and getUrlImage decodes the same file to a bitmap 64 pixels wide.
		assertEquals((byte) 0x89, data[0]);
		assertEquals(64, HttpUtil.getUrlImage(Setting.HOST + "/img/a.png").getWidth());
	}

	@Test
	public void networkChecksFollowTheConnection() {
		assertTrue(CommonUtil.isNetworkAvailable(context));
		assertTrue(UtilsHelper.isNetWorkStatus(context));
		assertTrue(UtilsHelper.isNetAvailable(context));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the mobile and Wi-Fi entries are set disconnected and the active network is
		// removed, so each check finds no connection whichever API it queries.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CommonUtil.isNetworkAvailable(context));
		// CommonUtil.isNetworkAvailable also shows a toast when it finds no network.
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertFalse(UtilsHelper.isNetWorkStatus(context));
		assertFalse(UtilsHelper.isNetAvailable(context));
	}

	@Test
	public void resultIsOkOnlyForErrorCodeOne() {
		// Gson fills Result from JSON; OK is true for errorCode 1 and false for 2.
		assertTrue(new Gson().fromJson("{\"errorCode\":1,\"comment\":{\"id\":15}}", Result.class).OK());
		assertFalse(new Gson().fromJson("{\"errorCode\":2}", Result.class).OK());
	}
}
