/*
 * Controls a carousel inside a given layout. initClientById must be called first: it finds the
 * pager, the dots row and the title view and attaches a ClientAdapter, all of which setData and
 * notifData use. setData hands the list to the adapter, rebuilds one dot per item and selects page
 * 0. As the pager's page listener, onPageSelected sets the caption and colors the dots.
 */
package com.renverel.adv;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverel.R;
import com.renverel.adapter.ClientAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：图片页、每页一个圆点、当前图片的标题
 */
public class AdvClient implements ViewPager.OnPageChangeListener {
	private View layout;
	private Activity activity;
	private ViewPager scrollLayout;
	private LinearLayout dotsLayout;
	private TextView titleView;
	/**
	 * Starts as an empty list so the adapter created in initClientById has a non-null list before
	 * setData is called.
	 */
	private List<Adv> data = new ArrayList<Adv>();
	private ClientAdapter adapter;

	public AdvClient(View layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	public void initClientById(int scrollId, int dotsId, int titleId) {
		scrollLayout = (ViewPager) layout.findViewById(scrollId);
		dotsLayout = (LinearLayout) layout.findViewById(dotsId);
		titleView = (TextView) layout.findViewById(titleId);
		adapter = new ClientAdapter(activity, data, new AsyncAdvImageLoader());
		scrollLayout.setAdapter(adapter);
		scrollLayout.setOnPageChangeListener(this);
	}

	public void setData(List<Adv> data) {
		this.data = data;
		adapter.setData(data);
		initDots();
		// Called directly so the caption and dot colors reflect page 0 without waiting for a
		// swipe.
		onPageSelected(0);
	}

	/** 刷新后更新轮播数据 */
	public void notifData(List<Adv> data) {
		setData(data);
		// setData only redraws the caption and dots for page 0; this line also moves the pager
		// itself back to the first page.
		scrollLayout.setCurrentItem(0);
	}

	private void initDots() {
		dotsLayout.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			View dot = new View(activity);
			// Each dot is a plain 12 by 12 pixel view with an 8 pixel left margin; its color is
			// set only in onPageSelected.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.leftMargin = 8;
			dotsLayout.addView(dot, params);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Guards against a short or empty list: position 0 with no data gives a blank caption.
		titleView.setText(position < data.size() ? data.get(position).getMessage() : "");
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			// For example, with four dots and position 1, dot 1 gets the selected color and the
			// other three the unselected color.
			dotsLayout.getChildAt(i).setBackgroundColor(activity.getResources().getColor(
					i == position ? R.color.dot_select_color : R.color.dot_unselect_color));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
