/*
 * Provides blocking network helpers for JSON fetches, form posts, reachability checks and image
 * downloads. getRequest and postRequest each run their request on a new thread through a
 * FutureTask, but the caller waits on get(), so both still block. getJSON stores its Context in
 * the static contexts field, which isConn later uses for its failure toast. getRequest calls
 * isConn before its own GET, so each GET reaches the server twice. The shared httpClient uses a
 * thread-safe connection manager because these worker threads all use it.
 */
package com.renverel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接工具类
 */
public class HttpUtil {

	// 每个请求都在自己的线程里执行，所以用线程安全的连接管理器
	public static HttpClient httpClient = new DefaultHttpClient(
			new ThreadSafeClientConnManager(new BasicHttpParams(),
					new DefaultHttpClient().getConnectionManager().getSchemeRegistry()), null);

	/**
	 * Overwritten on every getJSON call and read by isConn, so it holds whichever Context was
	 * passed last.
	 */
	private static Context contexts = null;

	/**
	 * 下载json的数据
	 */
	public static JSONObject getJSON(final String url, Context context)
			throws JSONException, Exception {
		JSONObject jsonMap = null;
		contexts = context;
		String jsonString = getRequest(url);

		if (jsonString != null) {

			// A body containing "null(" is treated as wrapped; any other body is parsed whole as
			// one JSON object.
			int index = jsonString.indexOf("null(");
			if (index == -1) {

				jsonMap = new JSONObject(jsonString);

				return jsonMap;

			}

			// 去掉 null(...) 包装
			int startin = jsonString.indexOf("(");
			int endin = jsonString.lastIndexOf(")");
			// Keeps the text between the first "(" and the last ")": for null({"a":1}) startin is
			// 4 and endin is 12, giving {"a":1}.
			jsonString = jsonString.substring(startin + 1, endin);
			System.out.println("json数据为：" + jsonString);
			JSONObject jsonList = new JSONObject(jsonString);

			return jsonList;
		}
		// Reached only when getRequest returned null, so the caller gets null rather than an
		// exception.
		return jsonMap;

	}

	/**
	 * 连接网络，Get方式提交参数
	 */
	public static String getRequest(final String url) throws Exception {
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {
					@Override
					public String call() throws Exception {
						// Only a 200 from this separate probe connection lets the real GET run;
						// otherwise call returns null.
						if (isConn(url)) {
							HttpGet get = new HttpGet(url);

							HttpResponse httpResponse = httpClient.execute(get);
							int code = httpResponse.getStatusLine()
									.getStatusCode();
							if (code == HttpStatus.SC_OK) {
								HttpEntity entity = httpResponse.getEntity();
								if (null != entity) {

									String result = null;

									try {
										result = EntityUtils.toString(entity,
												"UTF-8");
									} catch (Exception e) {
										// A body that fails to decode is logged, and null is
										// returned in its place.
										Log.i("get请求异常：", e.getMessage());
									}

									return result;
								}
							}
						}
						return null;
					}
				});
		new Thread(task).start();
		// get() blocks until call finishes; an exception thrown inside call comes out wrapped in
		// an ExecutionException.
		String json = task.get();
		return json;
	}

	/**
	 * 连接网络，Post方式提交参数
	 */
	public static String postRequest(final String url,
			final Map<String, String> rawsParams) throws Exception {
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {
					@Override
					public String call() throws Exception {
						HttpPost post = new HttpPost(url);

						List<NameValuePair> params = new ArrayList<NameValuePair>();

						// Each map entry becomes one form field, URL-encoded as UTF-8; a null map
						// fails here and surfaces from get as an ExecutionException.
						for (String key : rawsParams.keySet()) {
							params.add(new BasicNameValuePair(key, rawsParams
									.get(key)));
						}

						post.setEntity(new UrlEncodedFormEntity(params,
								HTTP.UTF_8));

						HttpResponse httpResponse = null;
						try {
							httpResponse = httpClient.execute(post);
						} catch (Exception e) {
							Log.i("http post错误：", e.getMessage());

						}
						// A failed execute is logged above and reaches the caller as null, not as
						// an exception.
						if (httpResponse == null) {
							return null;
						}
						int code = httpResponse.getStatusLine()
								.getStatusCode();

						// A status other than 200 or a response with no entity also gives null.
						if (code == HttpStatus.SC_OK) {
							HttpEntity entity = httpResponse.getEntity();
							if (null != entity) {

								String result = null;

								try {
									result = EntityUtils.toString(entity,
											"UTF-8");
								} catch (Exception e) {
									Log.i("post异常：", e.getMessage());
								}

								return result;
							}
						}
						return null;
					}
				});
		new Thread(task).start();
		String json = task.get();
		return json;
	}

	/** 连接服务器是否正常 **/
	public static boolean isConn(String url) {
		boolean connected = false;
		HttpURLConnection con = null;
		try {
			URL conUrl = new URL(url);
			Log.i("连接服务器url：", url);
			con = (HttpURLConnection) conUrl.openConnection();
			con.setConnectTimeout(5000);// 5秒超时
			// getResponseCode sends the request and waits for the status line; the 5 second limit
			// applies only to connecting.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				connected = true;
			} else {
				// Uses the Context most recently stored by getJSON.
				Toast.makeText(contexts, "无法连接服务器", Toast.LENGTH_SHORT).show();
				connected = false;
			}
		} catch (Exception e) {
			System.out.println("判断连接服务器出错：" + e.getMessage());
			connected = false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return connected;
	}

	// 判断网络是否正常
	public static boolean ping(String url) {

		Runtime runtime = Runtime.getRuntime();
		// The url argument is only printed; this fixed host is the one that gets pinged.
		String ip = "www.newsapp.example";
		Process process;
		String result = null;
		boolean status = false;
		try {
			System.out.println("url的值：" + url);
			// -c 3 sends three probes and -w 100 caps the run at 100 seconds; exit code 0 means
			// replies came back.
			process = runtime.exec("ping -c 3 -w 100 " + ip);
			int ret = process.waitFor();
			if (ret == 0) {
				result = "网络通畅！";
				status = true;
			} else {
				result = "网络不通！！！！！！！！";
				status = false;
			}
		} catch (IOException e) {
			result = "failed~ IOException";
			return false;
		} catch (InterruptedException e) {
			result = "failed~ InterruptedException";
			return false;
		} finally {
			// Runs on every path, so the outcome string is logged even when an exception returns
			// false early.
			Log.i("------------>>>>>>>>>>>>>>", "result = " + result);
		}

		return status;

	}

	/**
	 * 链接指定网络地址下载图片
	 */
	public static Bitmap getUrlImage(String urlPath) throws Exception {
		byte[] data = getUrlData(urlPath);
		// decodeByteArray returns null when the bytes are not a decodable image.
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bm;
	}

	/**
	 * 函数将指定的网络地址的数据保存成字节数组并返回
	 */
	public static byte[] getUrlData(String pathUrl) throws Exception {
		URL url = new URL(pathUrl);
		ByteArrayOutputStream out = null;
		HttpURLConnection con = null;
		InputStream inputStream = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] data = new byte[2014];

			// 打开连接
			con = (HttpURLConnection) url.openConnection();
			inputStream = con.getInputStream();
			int len = 0;
			// Copies the body in buffer-sized chunks until read returns -1 at end of stream.
			while ((len = inputStream.read(data)) != -1) {
				out.write(data, 0, len);
			}

			return out.toByteArray();
		} catch (Exception e) {
			// Errors reach the caller unchanged, and the finally block still closes the streams
			// and disconnects.
			throw e;
		} finally {
			if (out != null)
				out.close();
			if (inputStream != null)
				inputStream.close();
			if (con != null)
				con.disconnect();
		}
	}

	/** 自定义的图片下载方法 **/
	public static Bitmap getHttpBitmap(final String urlPath) {
		URL url;
		Bitmap bmp = null;
		try {
			url = new URL(urlPath);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不缓存
			InputStream is = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			// Any failure is printed and null is returned, so callers must check the result for
			// null.
			e.printStackTrace();
		}
		return bmp;
	}
}
