/*
 * Pager adapter for the image carousel. Each page is a new ImageView whose picture comes from
 * AsyncAdvImageLoader and whose click opens NewsDetailActivity with that Adv's news id. setData
 * swaps in a new list, and because getItemPosition returns POSITION_NONE, the pager rebuilds every
 * page rather than keeping the old ones.
 */
package com.renverel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renverel.NewsDetailActivity;
import com.renverel.R;
import com.renverel.adv.Adv;
import com.renverel.adv.AsyncAdvImageLoader;

import java.util.List;

/**
 * 图片轮播的适配器：每张图片一页，点击打开对应新闻
 */
public class ClientAdapter extends PagerAdapter {
	private Activity activity;
	private List<Adv> data;
	private AsyncAdvImageLoader asyncAdvImageLoader;

	public ClientAdapter(Activity activity, List<Adv> data, AsyncAdvImageLoader asyncAdvImageLoader) {
		this.activity = activity;
		this.data = data;
		this.asyncAdvImageLoader = asyncAdvImageLoader;
	}

	/**
	 * The list reference is replaced, not copied; AdvClient passes the same list that it keeps.
	 */
	public void setData(List<Adv> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so that both the image callback and the click listener can use it.
		final Adv adv = data.get(position);
		final ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// If the image is cached, the callback runs immediately, before the view is added;
		// otherwise it runs later on the main thread.
		asyncAdvImageLoader.loadDrawable(adv.getImageUrl(), new AsyncAdvImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				imageView.setImageDrawable(imageDrawable);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				// Cast to long because NewsDetailActivity reads this extra with getLongExtra,
				// which returns its default 0 for an int extra.
				intent.putExtra("news", (long) adv.getAdvNewsId());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		// The view must be added to the container and also returned; isViewFromObject then matches
		// the two by identity.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据更新后重建所有页
		return POSITION_NONE;
	}
}
