/*
 * Loads images by URL using a process-wide cache of soft references. A cached drawable is passed
 * to the callback at once on the calling thread and also returned. Otherwise a new thread
 * downloads the image through HttpUtil, caches it and posts the callback to the main thread, and
 * the method returns null. A failed download is only logged, and the callback never runs.
 */
package com.renverel.adv;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renverel.util.HttpUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：已缓存的直接回调，否则在后台下载后回到主线程回调
 */
public class AsyncAdvImageLoader {

	/**
	 * Static, so all loader instances share it; every access is synchronized on the map because
	 * background threads write to it.
	 */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		// The garbage collector may have cleared the soft reference, in which case the image is
		// downloaded again.
		Drawable cached = softReference == null ? null : softReference.get();
		if (cached != null) {
			imageCallback.imageLoaded(cached, imageUrl);
			return cached;
		}
		// A handler on the main looper lets the callback update views.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final Drawable drawable = new BitmapDrawable(HttpUtil.getUrlImage(imageUrl));
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCallback.imageLoaded(drawable, imageUrl);
						}
					});
				} catch (Exception e) {
					Log.i("加载图片异常：", imageUrl + " " + e);
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
