/*
 * Builds a two-sided sliding drawer on top of a host activity and routes its clicks. The left
 * panel has news and video entries that switch the host's column tabs and pager, and the right
 * panel shows login state from the cached "userInfo" JSON and links to login, leader mailbox, my
 * comments, settings and logout. initSlidingMenu must run before any click arrives, because it
 * sets the shared cache, the menu and, through initView, the view fields that onClick reads. Each
 * time a panel opens, the right panel's name and avatar are rebuilt from the cache, and logout
 * removes that cache entry and restarts MainActivity.
 */
package com.renverel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renverel.CommentMineActivity;
import com.renverel.LeaderMessageActivity;
import com.renverel.MainActivity;
import com.renverel.R;
import com.renverel.SetupActivity;
import com.renverel.UserLoginActivity;
import com.renverel.adv.AsyncAdvImageLoader;
import com.renverel.bean.ChannelItem;
import com.renverel.simplecache.ACache;
import com.renverel.util.Setting;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerView implements View.OnClickListener
{
	private final Activity activity;

	private TextView btn_gologin;
	private ImageView imageusername;
	private TextView user_name;
	private List<ChannelItem> channelItems;
	private RelativeLayout setting_btn;
	LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	private RelativeLayout leftNews;
	private TextView textView1;
	private RelativeLayout leftVideo;
	private TextView textView5;
	private TextView textView6;
	private LinearLayout leadermessage_but;
	private LinearLayout mine_comment_but;
	private TextView setup;
	private TextView login_out_right;
	/**
	 * Static, so every instance shares the cache handle, and each call to initSlidingMenu
	 * reassigns it.
	 */
	private static ACache mCache;
	public DrawerView(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * The channel list is only stored; the other constructor leaves it null.
	 */
	public DrawerView(Activity activity,List<ChannelItem> channelItems)
	{
		this.activity = activity;
		this.channelItems = channelItems;
	}

	SlidingMenu slidingMenu;

	public SlidingMenu initSlidingMenu()
	{
		// Must be assigned before the listeners below run, since both onOpened and onClick read
		// this cache.
		mCache  = ACache.get(activity);

		slidingMenu = new SlidingMenu(activity);

		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);

		// With margin touch mode, a drag opens a panel only when it starts near the screen edge,
		// not anywhere over the content.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35F);
		// SLIDING_CONTENT moves only the content view, leaving the window decor such as the action
		// bar in place.
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);// 添加左边栏布局

		slidingMenu.setBehindWidthRes(R.dimen.left_drawer_avatar_size);
		slidingMenu.setMenu(R.layout.slidingmenu_left);// 左侧菜单布局
		//右侧登录栏
		slidingMenu.setSecondaryMenu(R.layout.profile_drawer_right);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);//拉出右侧栏时左侧边的阴影图片

		slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
		{

			@Override
			public void onOpened()
			{
				System.out.println("打开了");
				// Tells which panel opened; only the right panel is allowed to show the logged-in
				// state.
				boolean rightshow = slidingMenu.isSecondaryMenuShowing();
				JSONObject jsonObject = mCache.getAsJSONObject("userInfo");
				try {
					// The name and avatar views are looked up again on every open, so onClick's
					// check on the name text relies on at least one prior open.
					user_name = (TextView) slidingMenu
							.findViewById(R.id.user_name);
					imageusername = (ImageView) slidingMenu.findViewById(R.id.image_username);
					// Logged-in needs all three: right panel showing, a cached object, and a true
					// "flag". A missing "flag" key makes getBoolean throw, which the outer catch
					// logs and leaves the views as they were.
					if (rightshow && jsonObject !=null && jsonObject.getBoolean("flag")) {
						btn_gologin.setVisibility(View.GONE);
						user_name.setText(jsonObject.getString("username"));
						user_name.setVisibility(View.VISIBLE);

						if(jsonObject!=null && jsonObject.has("userImg")){
							try {
								// The avatar URL is the host prefix joined directly to the stored
								// path, so the path must carry its own leading separator if one is
								// needed.
								String urlString =Setting.HOST+jsonObject.getString("userImg");
								System.out.println(urlString+"的值是");
								AsyncAdvImageLoader asyncAdvImageLoader = new AsyncAdvImageLoader();
								// Loading is asynchronous; the avatar changes only when the
								// callback fires, possibly after the panel has closed again.
								asyncAdvImageLoader.loadDrawable(urlString, new AsyncAdvImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(Drawable imageDrawable,String imageUrl) {
										imageusername.setImageDrawable(imageDrawable);
									}
								});
							} catch (JSONException e) {
								Log.i("用户登录json异常：",e.getMessage());
							} catch (Exception e) {
							}
						}
					} else {
						// Also reached whenever the left panel opens, since rightshow is false
						// then, so the default avatar and login button come back.
						btn_gologin.setVisibility(View.VISIBLE);
						user_name.setVisibility(View.GONE);
						//回复原来的默认图片
						imageusername.setImageDrawable(activity.getResources().getDrawable(
								R.drawable.biz_pc_main_info_profile_avatar_bg_dark));
					}
				} catch (Exception e) {
					Log.i("加载右侧菜单栏异常：",e.getMessage());
				}
			}
		});

		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener()
		{

			@Override
			public void onClosed()
			{
				System.out.println("关闭了");
			}
		});
		slidingMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean isfocus) {
				System.out.println("改变了啊");
				System.out.println("asdfasdf:"+v);
			}
		});
		// Runs last because initView finds its views through the menu layouts set above.
		initView();
		return slidingMenu;
	}

	private void initView()
	{
		btn_gologin = (TextView) slidingMenu
				.findViewById(R.id.btn_gologin);
		btn_gologin.setOnClickListener(this);

		imageusername = (ImageView) slidingMenu.findViewById(R.id.image_username);
		imageusername.setOnClickListener(this);

		//领导信箱按钮
		leadermessage_but = (LinearLayout) slidingMenu .findViewById(R.id.header_message_line);
		leadermessage_but.setOnClickListener(this);

		//我的评论按钮
		mine_comment_but = (LinearLayout) slidingMenu.findViewById(R.id.mine_comment_line);
		mine_comment_but.setOnClickListener(this);

		//退出账号按钮
		login_out_right = (TextView) slidingMenu.findViewById(R.id.login_out_right);
		login_out_right.setOnClickListener(this);

		//设置按钮
		setup = (TextView) slidingMenu.findViewById(R.id.setup_right);
		setup.setOnClickListener(this);
		leftNews = (RelativeLayout) slidingMenu.findViewById(R.id.leftNews);
		leftNews.setOnClickListener(this);
		textView1 = (TextView) slidingMenu.findViewById(R.id.textView1);
		// Replaces the layout id with a configured one and sets the label; onClick later matches
		// this label against the host's tab texts.
		textView1.setId(Setting.LEFTNEWSID);
		textView1.setText(Setting.LEFTNEWSNAME);

		leftVideo = (RelativeLayout) slidingMenu.findViewById(R.id.leftVideo);
		leftVideo.setOnClickListener(this);
		textView6 = (TextView) slidingMenu.findViewById(R.id.textView6);
		textView6.setId(Setting.LEFTVIDEOID);
		textView6.setText(Setting.LEFTVIDEONAME);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.image_username://首页--->用户登录
				// Login opens from the avatar only while the name text still equals this fixed
				// string, which the logged-in branch of onOpened overwrites.
				if("用户名".equals(user_name.getText())){
					activity.startActivity(new Intent(activity,UserLoginActivity.class));
					activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
				break;
			case R.id.btn_gologin://首页--->用户登录
				activity.startActivity(new Intent(activity,UserLoginActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				break;
			case R.id.header_message_line://首页--->领导信箱
				activity.startActivity(new Intent(activity,LeaderMessageActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				break;
			case R.id.mine_comment_line://首页--->我的评论
				// Any cached userInfo counts as logged in here, even without a true "flag", unlike
				// the check in onOpened.
				JSONObject jsonObject = mCache.getAsJSONObject("userInfo");
				if(jsonObject!=null){
					activity.startActivity(new Intent(activity,CommentMineActivity.class));
					activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else{
					activity.startActivity(new Intent(activity,UserLoginActivity.class));
					activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
				break;
			case R.id.setup_right://首页--->设置
				activity.startActivity(new Intent(activity,SetupActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				break;
			case R.id.login_out_right://首页--->退出账号
				JSONObject jsonObjects = mCache.getAsJSONObject("userInfo");
				// With no cached user the click does nothing, so the confirm dialog only appears
				// for a stored login.
				if(jsonObjects !=null){
					dialog();
				}
				break;
			case R.id.leftNews://首页--->图文新闻
				mRadioGroup_content = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
				mViewPager = (ViewPager) activity.findViewById(R.id.mViewPager);
				// Every child of the host's tab row is cast to TextView, so the row may hold only
				// TextViews. For tabs [A, News, C] with textView1 showing "News", i=1 is selected,
				// the pager moves to item 1, the drawer closes and this entry is highlighted while
				// the others are deselected. If no tab text matches, all tabs end deselected and
				// the drawer stays open.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
				{
					final View columnView = mRadioGroup_content.getChildAt(i);
					TextView textView = (TextView) columnView;
					String columnName = textView.getText().toString();
					if (columnName.equals(textView1.getText()))
					{
						slidingMenu.showContent();
						columnView.setSelected(true);
						mViewPager.setCurrentItem(i);
						leftNews.setBackgroundColor(activity.getResources().getColor(
								R.color.leftImage));
						leftVideo.setBackgroundColor(activity.getResources().getColor(
								R.color.transparent));
					}
					else
					{
						columnView.setSelected(false);
					}
				}
				break;
			case R.id.leftVideo://首页--->视频
				mRadioGroup_content = (LinearLayout) activity
						.findViewById(R.id.mRadioGroup_content);
				mViewPager = (ViewPager) activity.findViewById(R.id.mViewPager);
				// Same matching as the news entry, but against textView6's label, with the
				// highlight swapped to the video entry.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
				{
					final View columnView = mRadioGroup_content.getChildAt(i);
					TextView textView = (TextView) columnView;
					String columnName = textView.getText().toString();
					if (columnName.equals(textView6.getText()))
					{
						slidingMenu.showContent();
						columnView.setSelected(true);
						mViewPager.setCurrentItem(i);
						leftVideo.setBackgroundColor(activity.getResources().getColor(
								R.color.leftImage));
						leftNews.setBackgroundColor(activity.getResources().getColor(
								R.color.transparent));
					}
					else
					{
						columnView.setSelected(false);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 是否退出账号
	 */
	protected void dialog() {
		// Confirming logs out by removing the cached user and starting MainActivity with the same
		// slide animation; cancelling only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Removal comes before the new activity starts, so onOpened and onClick both read
				// the logged-out state from then on.
				mCache.remove("userInfo");
				activity.startActivity(new Intent(activity,MainActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
