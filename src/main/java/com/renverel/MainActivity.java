/*
 * Builds the home screen. initColumnData fills userChannelList with the selected channels from the
 * local channel table, writing default channels on first run. initTabColumn then draws one tab per
 * channel, and initFragment creates one NewsFragment page per channel in the same order, so tab i
 * and page i always refer to the same channel. A tab click moves the ViewPager, and a page change
 * marks the matching tab selected. The sliding drawer is built from the same channel list and
 * opened from the two header buttons.
 */
package com.renverel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.renverel.bean.ChannelItem;
import com.renverel.dao.ChannelDao;
import com.renverel.dao.SQLHelper;
import com.renverel.fragment.NewsFragment;
import com.renverel.util.Setting;
import com.renverel.view.DrawerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页：频道栏、每个频道一页新闻列表、左右侧滑菜单
 */
public class MainActivity extends FragmentActivity {
	private LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	private SlidingMenu side_drawer;
	// 用户选择的频道
	private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/**
	 * Holds one NewsFragment per entry of userChannelList, index for index; the pager adapter
	 * reads its pages straight from this list.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// initColumnData must run first because initTabColumn, initFragment and DrawerView all
		// read userChannelList.
		initColumnData();
		initTabColumn();
		initFragment();
		side_drawer = new DrawerView(this, userChannelList).initSlidingMenu();
		findViewById(R.id.top_head).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				side_drawer.showMenu();
			}
		});
		findViewById(R.id.top_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				side_drawer.showSecondaryMenu();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 从频道缓存读取选中的频道，第一次启动时写入默认频道
	 */
	private void initColumnData() {
		ChannelDao channelDao = new ChannelDao(this);
		// Only rows whose selected column equals "1" are read, and listCache returns them sorted
		// by ORDERID.
		String where = SQLHelper.SELECTED + "= ?";
		String[] args = new String[] { "1" };
		List<Map<String, String>> cacheList = channelDao.listCache(where, args);
		// An empty result is treated as first launch: ten default channels are inserted, all
		// marked selected, and the table is read again so the channel list is always built from
		// database rows.
		if (cacheList.isEmpty()) {
			String[] names = { Setting.LEFTNEWSNAME, Setting.DEFAULTCHANNEL_1,
					Setting.DEFAULTCHANNEL_2, Setting.DEFAULTCHANNEL_3,
					Setting.DEFAULTCHANNEL_4, Setting.DEFAULTCHANNEL_5,
					Setting.DEFAULTCHANNEL_6, Setting.DEFAULTCHANNEL_7,
					Setting.DEFAULTCHANNEL_8, Setting.DEFAULTCHANNEL_9 };
			// ids and names are parallel arrays, so ids[i] and names[i] describe one channel; the
			// first pair is FIRSTSHOW with LEFTNEWSNAME.
			int[] ids = { Setting.FIRSTSHOW, Setting.DEFAULTCHANNEL_ID_1,
					Setting.DEFAULTCHANNEL_ID_2, Setting.DEFAULTCHANNEL_ID_3,
					Setting.DEFAULTCHANNEL_ID_4, Setting.DEFAULTCHANNEL_ID_5,
					Setting.DEFAULTCHANNEL_ID_6, Setting.DEFAULTCHANNEL_ID_7,
					Setting.DEFAULTCHANNEL_ID_8, Setting.DEFAULTCHANNEL_ID_9 };
			for (int i = 0; i < ids.length; i++) {
				// The order id is i + 1, so i = 0 stores order 1 and i = 9 stores order 10,
				// keeping the array order when listCache sorts by ORDERID.
				channelDao.addCache(new ChannelItem(ids[i], names[i], i + 1, 1));
			}
			cacheList = channelDao.listCache(where, args);
		}
		for (Map<String, String> map : cacheList) {
			// listCache returns every column as a string, so id and order are parsed back to int;
			// a non-numeric value throws NumberFormatException here. The selected flag is fixed at
			// 1 because the query only returned selected rows.
			userChannelList.add(new ChannelItem(Integer.parseInt(map.get(SQLHelper.ID)),
					map.get(SQLHelper.NAME), Integer.parseInt(map.get(SQLHelper.ORDERID)), 1));
		}
	}

	/**
	 * 频道栏：每个频道一个TextView，点击切换到对应页
	 */
	private void initTabColumn() {
		// Clearing first keeps a repeated call from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		for (int i = 0; i < userChannelList.size(); i++) {
			TextView columnTextView = new TextView(this);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(20, 0, 20, 0);
			columnTextView.setTextSize(16);
			// A color state list, so the text color follows the selected state set here and in
			// onPageSelected.
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			columnTextView.setText(userChannelList.get(i).getName());
			// Only the first tab starts selected, matching the pager's initial page 0.
			columnTextView.setSelected(i == 0);
			// Final copy of the loop index for the listener, so tab i shows page i.
			final int index = i;
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mRadioGroup_content.addView(columnTextView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 每个频道一个NewsFragment
	 */
	private void initFragment() {
		for (ChannelItem item : userChannelList) {
			Bundle data = new Bundle();
			data.putString("text", item.getName());
			data.putInt("id", item.getId());
			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		// getItem returns the prebuilt fragment for each position, so the page count always equals
		// the number of channels.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 页面切换时选中对应的频道
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
					// For example, with three tabs and position 2, tabs 0 and 1 are deselected and
					// tab 2 is selected.
					mRadioGroup_content.getChildAt(i).setSelected(i == position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
