package com.renverel.view.imageshows;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renverel.R;
import com.renverel.adv.AsyncAdvImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：从image_index开始左右翻看infos中的图片，显示页码和desInfos中对应的说明。
 */
public class ImagePagerActivity extends Activity {

	private TextView page_number;
	private TextView description;
	private ArrayList<String> infos;
	private ArrayList<String> desInfos;
	private AsyncAdvImageLoader asyncAdvImageLoader = new AsyncAdvImageLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		infos = getIntent().getStringArrayListExtra("infos");
		desInfos = getIntent().getStringArrayListExtra("desInfos");
		page_number = (TextView) findViewById(R.id.page_number);
		description = (TextView) findViewById(R.id.description);
		int index = getIntent().getIntExtra("image_index", 0);
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setCurrentItem(index);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageInfo(position);
			}
		});
		showPageInfo(index);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImagePagerScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImagePagerScreen");
		MobclickAgent.onPause(this);
	}

	// 显示页码和当前图片的说明
	private void showPageInfo(int position) {
		page_number.setText((position + 1) + "/" + infos.size());
		description.setText(desInfos != null && position < desInfos.size() ? desInfos.get(position) : "");
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
			final ImageView full_image = (ImageView) view.findViewById(R.id.full_image);
			final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
			// 已缓存的图片也会回调
			asyncAdvImageLoader.loadDrawable(infos.get(position), new AsyncAdvImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					full_image.setImageDrawable(imageDrawable);
					loading.setVisibility(View.GONE);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
