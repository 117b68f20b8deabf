/*
 * Shows one news channel as a pull-to-refresh list with an image carousel header, filling both
 * from JSON endpoints through a per-channel ACache. onCreate reads the channel id and loads the
 * first page into newsList before any view exists. onCreateView builds the list and carousel once
 * and reuses the view, and setUserVisibleHint posts SET_NEWSLIST so the handler binds the adapter
 * and routes item clicks by channel and news type. Refresh and load-more run 2 s after the
 * gesture, are skipped when repeated within 3 s, and either rebuild newsList or append the next
 * page.
 */
package com.renverel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renverel.LianghuiNewsListActivity;
import com.renverel.NewsDetailActivity;
import com.renverel.NewsVideoDetailActivity;
import com.renverel.R;
import com.renverel.adapter.ClientAdapter;
import com.renverel.adapter.NewsAdapter;
import com.renverel.adv.Adv;
import com.renverel.adv.AdvClient;
import com.renverel.adv.AsyncAdvImageLoader;
import com.renverel.bean.NewsEntity;
import com.renverel.simplecache.ACache;
import com.renverel.util.CommonUtil;
import com.renverel.util.HttpUtil;
import com.renverel.util.Setting;
import com.renverel.view.HeadListView;
import com.renverel.view.imageshows.ImagePagerActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements HeadListView.IXListViewListener {

	private static final String TAG = "NewsFragment";
	Activity activity;
	private View viewFragment;
	HeadListView mListView;
	public NewsAdapter mAdapter;
	public ClientAdapter clientAdapter;
	private Handler mHandler;
	String text;
	int channel_id;
	/**
	 * Static, so every instance of this fragment shares one cache; entries are told apart by the
	 * channel id appended to each key.
	 */
	private static ACache mCache;
	// 存放新闻实体的list集合
	ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	public TextView tv_pop_speech;

	/**
	 * Last page appended to the list; onRefresh resets it to Setting.PAGE and onLoadMore advances
	 * it only when a page added entries.
	 */
	public int startIndex = 1;// 上拉加载更多的页码
	/**
	 * Set after every refresh attempt, skipped or not, so the 3 s window in isRefresh is measured
	 * from the latest attempt.
	 */
	public Date lastRefushTime;// 上次刷新的时间
	public Date nowRefushTime;// 当前刷新的时间
	public Date lastUploadTime;// 上次更新的时间
	public Date nowUploadTime;// 当前更新的时间

	ImageView detail_loading;
	
	// 处理获取数据结果的handler
	public static final int SET_NEWSLIST = 0;
	public static final int IMG_NEWSLIST = 1;
	/**
	 * Result flag of the latest JSON response, shared by initData and initImageNews; a response
	 * without a flag key reuses the value left by the previous one, and it is false until some
	 * response sets it.
	 */
	private boolean flag=false;

	public AdvClient client;
	/**
	 * Carousel items rebuilt by refreshImg and handed to the carousel by the IMG_NEWSLIST case.
	 */
	List<Adv> data = null;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	/**
	 * 图片轮播初始化
	 */
	public void imageCarousel() {
		// 图片轮播
		final RelativeLayout relativeLayout = (RelativeLayout) View.inflate(
				activity, R.layout.listview_coolnews_image, null);
		// The carousel is bound to views inside the inflated header layout, which is added to the
		// list only when at least one image news item exists.
		client = new AdvClient(relativeLayout, activity);
		client.initClientById(R.id.scroll_layout, R.id.page_control,
				R.id.page_title);
		// This local list shadows the data field; later refreshes go through the field instead.
		List<Adv> data = new ArrayList<Adv>();
		List<NewsEntity> newList = this.initImageNews(channel_id);
		if(newList!=null&&newList.size()>0){
		for (int i = 0; i < newList.size(); i++) {
			// 设置图片轮播中的新闻信息
			Adv data_adv = new Adv();
			data_adv.setMessage(newList.get(i).getTitle());
			data_adv.setAdvNewsId(newList.get(i).getNewsId());
				data_adv.setImageUrl(Setting.HOST
						+ newList.get(i).getImage_url());

			data.add(data_adv);
		}
		client.setData(data);
		// Added as a non-selectable header, so it scrolls with the list items.
		mListView.addHeaderView(relativeLayout, null, false);
		}
	}
	
	/**
	 * 加载首页图片新闻方法
	 */
	public List<NewsEntity> initImageNews(int channelId) {
		// 存放图片新闻的list集合
		List<NewsEntity> listImgNews = new ArrayList<NewsEntity>();

		// 获取图像轮播的json缓存
		JSONArray jsonArrayImages = mCache.getAsJSONArray("imageNewslistJsonArray"
				+ channelId);
		
		// Uses the channel's cached carousel array and fetches it only when it is absent and the
		// network is up; a successful response replaces the cache entry. Any exception is logged
		// and the entries parsed so far are returned, so the result may be empty but is never
		// null.
		try {
			// 判断如果先前没有存放数据,则通过网络获取
			if ((jsonArrayImages == null) && CommonUtil.isNetworkAvailable(activity)) {
				System.out.println("channelid的值是：" + channelId);
				// 获取图片轮播的json数组
				JSONObject jsonObject = HttpUtil.getJSON(Setting.ADVLIST
						+ "?channelId=" + channelId + "&recommend=" + Setting.ISRECOMMEND_RECOMM +
								"&count=" + Setting.IMGLIMIT, activity);
				
				if (jsonObject != null) {
					if(jsonObject.has("flag")){
						flag = jsonObject.getBoolean("flag");
					}
					// Only a response whose flag is true is used and cached; otherwise
					// jsonArrayImages stays null and an empty list is returned.
					if(flag){
						// 获取json中的list数组
						jsonArrayImages = jsonObject.getJSONArray("list");
						// 删除之前的缓存数据
						mCache.remove("imageNewslistJsonArray" + channelId);
						// 把获得的数据存放到缓存中
						mCache.put("imageNewslistJsonArray" + channelId,
								jsonArrayImages);
					}
				}
			}

			if (jsonArrayImages != null) {
				for (int i = 0; i < jsonArrayImages.length(); i++) {
					// jsonFirstimageOjbect首次展示的头条新闻json对象
					JSONObject jsonFirstimageOjbect = jsonArrayImages.getJSONObject(i);
					// 首次展示的头条新闻实体
					NewsEntity firstimageNewsEntity = new NewsEntity();
					/** 获得首次展示头条新闻的新闻id **/
					if (jsonFirstimageOjbect.has("id")) {
						firstimageNewsEntity.setNewsId(jsonFirstimageOjbect.getInt("id"));
					}

					/** 获得首次展示头条新闻的标题 **/
					if (jsonFirstimageOjbect.has("title")) {
						String firstimageTitle = jsonFirstimageOjbect.getString("title");
						// Titles over 15 characters keep 14 plus an ellipsis: a 20-character title
						// becomes 14 characters and "...", 17 in all.
						if(firstimageTitle.length()>15){
							firstimageTitle = firstimageTitle.substring(0, 14)+"...";
						}
						firstimageNewsEntity.setTitle(firstimageTitle);
					}
					
					/** 获得首次展示头条新闻的发布时间 **/
					if (jsonFirstimageOjbect.has("releaseDate")) {
						firstimageNewsEntity.setPublishTime(jsonFirstimageOjbect
								.getString("releaseDate"));
					}
					/** 获得首次展示头条新闻的缩略图 */
					if(jsonFirstimageOjbect.has("mobileImg")){
						firstimageNewsEntity.setImage_url(jsonFirstimageOjbect
								.getString("mobileImg"));
					}
					firstimageNewsEntity.setSource("示例新闻网");
					
					listImgNews.add(firstimageNewsEntity);
				}
			}

		} catch (Exception e) {
			Log.i("加载首页图片新闻异常:", e.getMessage());
		}
		return listImgNews;
	}
	
	/**
	 * 刷新图片新闻
	 */
	public void refreshImg(int channelId){
		// 调用图片轮播获取json的方法
		data = new ArrayList<Adv>();
		// Reads the channel through the channel_id field; the results replace the data field,
		// which the IMG_NEWSLIST case passes to the carousel. An empty result leaves data as an
		// empty list.
		List<NewsEntity> newList = this.initImageNews(channel_id);
		if(newList!=null&&newList.size()>0){
		for (int i = 0; i < newList.size(); i++) {
			// 设置图片轮播中的新闻信息
			Adv data_adv = new Adv();
			data_adv.setMessage(newList.get(i).getTitle());
			data_adv.setAdvNewsId(newList.get(i).getNewsId());
			data_adv.setImageUrl(Setting.HOST + newList.get(i).getImage_url());
			data.add(data_adv);
		}
		}
	}
	

	/**
	 * Created with the looper of the thread that constructs the fragment, so messages sent from
	 * the worker thread in setUserVisibleHint are handled there, where the views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST: // 获取新闻数据
				// 发完后再把显示的loading页面隐藏
				detail_loading.setVisibility(View.GONE);
				// The adapter is created once over newsList and reused; onDestroyView clears it so
				// the next SET_NEWSLIST builds a fresh one.
				if (mAdapter == null) {
					mAdapter = new NewsAdapter(activity, newsList);
				}
				mListView.setAdapter(mAdapter);
				mListView.setOnScrollListener(mAdapter);

				mListView.setPinnedHeaderView(LayoutInflater.from(activity)
						.inflate(R.layout.list_item_section, mListView, false));

				mListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								// 获取选择的新闻的id值和是否是图片新闻
								long mxnewsid = ((NewsEntity) parent.getAdapter().getItem(position)).getId()
										.intValue();
								String ispicnew = ((NewsEntity) parent.getAdapter().getItem(position))
										.getIsPicNew();
								//新闻来源
								String newsSource = ((NewsEntity) parent.getAdapter().getItem(position)).getNewsSource();
								//URL地址
								String source_url = ((NewsEntity) parent.getAdapter().getItem(position)).getSource_url();
								
								System.out.println("newsSource的值是："+newsSource);
								System.out.println("position："+position);
								System.out.println("mxnewsid："+mxnewsid);
								System.out.println("channelid："+channel_id);
								Intent i ;
								//以下 判断是否是图片新闻或者专题新闻
								if (channel_id == Setting.NEWSVIDEO) {// 视频频道
									System.out.println("视频频道");
									i = new Intent(activity,
											NewsVideoDetailActivity.class);
								} else if (channel_id == Setting.DIGITALNEWS) { // 电子报页面
									i = new Intent();
									i.setAction(Intent.ACTION_VIEW);
									String url = "http://www.newsportal.example";
									// The id picks the day or night paper address; any other id
									// keeps the default address.
									if(mxnewsid == Setting.DAYNEWSID){
										url = Setting.DAYNEWSURL;
									} else if(mxnewsid == Setting.NIGHTNEWSID){
										url = Setting.NIGHTNEWSURL;
									}
									Uri content_url = Uri.parse(url);
									i.setData(content_url);
								} else {// 其他频道
									System.out.println("其他频道");
									if ((ispicnew != null)
											&& ("0".equals(ispicnew))) {// 图片新闻
										i = new Intent(activity,
												ImagePagerActivity.class);
										i.putExtra("image_index", 0);
										i.putStringArrayListExtra("infos",
												(ArrayList) ((NewsEntity) parent.getAdapter()
														.getItem(position)).getPicList());
										i.putStringArrayListExtra("desInfos",
												(ArrayList) ((NewsEntity) parent.getAdapter()
														.getItem(position)).getDesList());
									} else if(Setting.NEWSSOURCE_TOPIC.equals(newsSource)){//两会新闻
										i = new Intent(activity,LianghuiNewsListActivity.class);
										i.putExtra("url", source_url);
									}else {
										i = new Intent(activity,NewsDetailActivity.class);
									}
								}
								System.out.println("列表中newid的值是：" + mxnewsid);
								try {
									// Every route gets the news id under "news"; a failure to
									// start the activity is only logged.
									i.putExtra("news", mxnewsid);
									startActivity(i);
									activity.overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} catch (Exception e) {
									Log.i("查看新闻内容出错：", e.getMessage());
								}
							}
						});
				break;

			case IMG_NEWSLIST: // 轮播图片新闻
				// 更新轮播图片的数据
				if (clientAdapter == null) {
					// Built on the first carousel update; the carousel itself receives the new
					// data through client.notifData.
					AsyncAdvImageLoader asyncAdvImageLoader = new AsyncAdvImageLoader();
					clientAdapter = new ClientAdapter(activity, data,
							asyncAdvImageLoader);
				}
				client.notifData(data);
			}
			super.handleMessage(msg);
		}
	};

	// 子类重写方法，activity在那里被启用那个方法就被调用, 这里即为父类绑定子类的activity提供了一个入口。
	@Override
	public void onAttach(Activity activity) {
		// Stored before onCreate runs, which needs it to open the cache and check the network.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and its list and carousel built only once; on later calls the kept
		// view is detached from its old parent so it can be returned again, since a view that
		// already has a parent cannot be added to another.
		if (viewFragment == null) {
			viewFragment = inflater.inflate(R.layout.news_fragment, null);
			initViews();
			imageCarousel();
			
		} else {
			ViewGroup mViewGroup = (ViewGroup) viewFragment.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(viewFragment);
			}
		}
		return viewFragment;
	}

	private void initViews() {
		mListView = (HeadListView) viewFragment.findViewById(R.id.mListView);

		// 把上下啦刷新的效果打开
		mListView.setPullLoadEnable(true);

		// This fragment receives the list's pull-to-refresh and load-more callbacks.
		mListView.setXListViewListener(this);

		// 设置该listview的显示文字
		TextView item_textview = (TextView) viewFragment
				.findViewById(R.id.item_textview);
		detail_loading = (ImageView) viewFragment
				.findViewById(R.id.detail_loading);

		item_textview.setText(text);
		// Created on the thread running onCreateView, so the delayed refresh and load-more tasks
		// run on that thread.
		mHandler = new Handler();
	}

	/**
	 *  判断是否需要刷新的隔段
	 */
	public boolean isRefresh(Date lasttime, Date nowtime) throws Exception {
		// Compares whole seconds, truncated: 2999 ms gives 2 and blocks, 3000 ms gives 3 and
		// allows. Because Java division truncates toward zero, any gap from -999 ms up to 2999 ms
		// blocks, while -1500 ms gives -1 and allows.
		boolean isrefresh = true;// 默认是允许刷新的
		//如果lasttime为空，则一定刷新
		if(lasttime == null){
			isrefresh = true;
		}else{
			long intervalTime = nowtime.getTime() - lasttime.getTime();// 两个刷新的时间间隔
			if (((intervalTime / 1000) < 3) && ((intervalTime / 1000) >= 0)) {// 间隔不足3秒则不刷新
				isrefresh = false;
			}
		}
		return isrefresh;
	}

	@Override
	public void onRefresh() {
		// A refresh drops both cached arrays so the image and list loaders go to the network,
		// reloads the carousel, empties newsList, reloads the first page and resets paging. With
		// pulls at 0, 2 and 4 s, the second is blocked (2 s) and so is the third, since
		// lastRefushTime moved to 2 s.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Date nowTime = new Date();
				boolean isrefush = false;
				// 判断是否隔段刷新
				try {
					isrefush = isRefresh(lastRefushTime, nowTime);
				} catch (Exception e) {
					Log.i("上拉刷新异常：", e.getMessage());
				}

				if (isrefush) {

					try {
						// 删除缓存中的数据
						mCache.remove("imageNewslistJsonArray" + channel_id);
						// 刷新图片新闻数据
						refreshImg(channel_id);
						//发送消息更新图片
						handler.obtainMessage(IMG_NEWSLIST).sendToTarget();
						// 清空新闻列表的数据
						newsList.clear();
						// 删除缓存中的数据
						mCache.remove("newslistJsonArray" + channel_id);
						initData(channel_id, Setting.PAGE);
						mAdapter.notifyDataSetChanged();
						// 加载更多重新从第 2 页开始
						startIndex = Setting.PAGE;

					} catch (Exception e) {
						Log.i("上拉刷新异常：", e.getMessage());
					}
				}

				// Stops both indicators whether or not the refresh ran.
				onLoad();
				// 标记刷新的时间
				lastRefushTime = nowTime;

			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The digital-paper channel has no paging, so load-more only stops the indicator
				// there.
				if(channel_id != Setting.DIGITALNEWS){
					int nextIndex = startIndex + 1;// 下一次开始的位置
					//获取当前时间
					Date nowUpdateTime = new Date();
					// 判断是否隔段刷新
					boolean isrefush = false;
					try {
						try {
							isrefush = isRefresh(lastUploadTime, nowUpdateTime);
						} catch (Exception e) {
							Log.i("上拉刷新异常：", e.getMessage());
						}

						if (isrefush) {
							// 删除缓存中的数据
							mCache.remove("newslistJsonArray" + channel_id);
							// From startIndex 1 the request asks for page 2; ten new entries move
							// startIndex to 2, while none keep it at 1 so page 2 is asked again.
							int count = newsList.size();
							initData(channel_id, nextIndex);
							mAdapter.notifyDataSetChanged();
							// 取到新闻才翻到这一页；失败或空页下次重取
							if (newsList.size() > count) {
								startIndex = nextIndex;
							}
						}
					} catch (Exception e) {
						Log.i("更新数据出错了：", e.getMessage());
					}
					onLoad();
					// 标记刷新的时间
					lastUploadTime = nowUpdateTime;
				}else{
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Stops both pull indicators and shows the current time, in the default locale date-time
	 * format, as the last refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		DateFormat df = DateFormat.getDateTimeInstance();
		String str = df.format(date);
		mListView.setRefreshTime(str);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs after onAttach, so activity is set. The first page is loaded here, before the view
		// is created, so newsList is ready when SET_NEWSLIST binds it. Without arguments the
		// channel id is 0 and the header text is empty.
		mCache = ACache.get(activity);
		// 获得传过的值
		Bundle b = getArguments();
		text = b != null ? b.getString("text") : "";
		channel_id = b != null ? b.getInt("id", 0) : 0;
		initData(channel_id, Setting.PAGE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) { // 当Fragment是否可视为第一个页面时，判断有没有初始化数据的方法
		// Each time the fragment becomes visible it rebinds the list through SET_NEWSLIST. When
		// newsList is empty it also stops any running indicators and sends the message from a new
		// thread, which the handler still processes on its own looper.
		if (isVisibleToUser) { // fragment是否可见
			if (newsList == null || newsList.size() == 0) {
				if (mListView != null) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}).start();
			} else {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	
	/**
	 * Appends one page of the channel to newsList without clearing it, so callers clear it first
	 * for a full reload. A cached array keyed by channel id is used when present, whatever the
	 * page; otherwise the network is queried, and only a first page (Setting.PAGE) is cached.
	 * Errors are logged and keep the entries already appended.
	 */
	private void initData(int channelId, int page) {
		try {
			// 获取缓存的json对象
			JSONArray jsonArray = mCache
					.getAsJSONArray("newslistJsonArray" + channelId);

			// 缓存中没有数据时通过网络获取
			if (jsonArray == null) {
				
				if (CommonUtil.isNetworkAvailable(activity)) {
					System.out.println("channelid的值是：" + channelId);
					
					//判断
					JSONObject jsonObject = null;
					// The first-show channel asks for recommended news by page, the digital-paper
					// channel asks for exactly the day and night paper ids with no paging, and
					// other channels ask by page.
					if(Setting.FIRSTSHOW == channelId){
						jsonObject = HttpUtil.getJSON(Setting.NEWSLIST_URL
								+ "?channelId=" + channelId + "&recommend=" + Setting.ISRECOMMEND_RECOMM +
										"&isPage=" + Setting.ISPAGE + "&pageNo=" + page, activity);
					}else if(Setting.DIGITALNEWS == channelId){ //电子报 频道
						jsonObject = HttpUtil.getJSON(Setting.NEWSLIST_URL
								+ "?channelId=" + channelId + "&ids=" + Setting.DAYNEWSID +
										"," +Setting.NIGHTNEWSID, activity);
					}else{
						jsonObject = HttpUtil.getJSON(Setting.NEWSLIST_URL
								+ "?channelId=" + channelId + "&isPage=" + Setting.ISPAGE + "&pageNo=" + page, activity);
					}
					if (jsonObject != null) {
						// 获取json中的list数组
						if(jsonObject.has("flag")){
							flag = jsonObject.getBoolean("flag");
						}
						if(flag){
							jsonArray = jsonObject.getJSONArray("list");
							// 删除之前的缓存数据
							mCache.remove("newslistJsonArray" + channelId);
							// 把获得的数据存放到缓存中；只缓存第一页，加载更多的页不占首页的缓存
							if (page == Setting.PAGE) {
								mCache.put("newslistJsonArray" + channelId, jsonArray);
							}
						}
					}
				}
			}

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// jsonobj每个新闻json对象
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					NewsEntity news = new NewsEntity();
					List<String> url_list = new ArrayList<String>();
					List<String> des_list = new ArrayList<String>();

					/** 获得新闻的id **/
					if (jsonobj.has("id")) {
						// The same JSON id fills both id fields; the click handler reads getId.
						news.setId(jsonobj.getInt("id"));
						news.setNewsId(jsonobj.getInt("id"));
					}

					/** 获得新闻标题 **/
					if (jsonobj.has("title")) {
						String title = jsonobj.getString("title");
						// Titles longer than 28 characters are cut to 28 with no ellipsis.
						if(title.length()>28){
							news.setTitle(title.substring(0,28));
						}else{
							news.setTitle(title);
						}
					}

					/** 获得新闻的时间 **/
					if (jsonobj.has("releaseDate")) {
						news.setPublishTime(jsonobj.getString("releaseDate"));
					}
					/** 获取新闻描述*/
					if(jsonobj.has("description")){
						news.setDescription(jsonobj.getString("description"));
					}
					/** 新闻链接地址 */
					if(jsonobj.has("url")){
						news.setSource_url(jsonobj.getString("url"));
					}
					/** 来源分类 * */
					if(jsonobj.has("source")){
						news.setNewsSource(jsonobj.getString("source"));
					}
					/** 评论数量*/
					if(jsonobj.has("cnum")){
						news.setCommentNum(jsonobj.getInt("cnum"));
					}
					/** 判断是否为图片新闻 * */
					if ((jsonobj.has("modelId"))
							&& (jsonobj.getString("modelId").equals("5"))) {
						if (jsonobj.has("piclist")) {
							String piclist = jsonobj.getString("piclist");
							JSONArray jsonary = new JSONArray(piclist);
							for (int p = 0; p < jsonary.length(); p++) {
								JSONObject picJson = (JSONObject) jsonary.get(p);
								String url = Setting.HOST
										+ picJson.getString("imgPath");
								String description = picJson
										.getString("description");
								System.out.println("描述的信息为："+description);
								url_list.add(url);
								des_list.add(description);
							}
							news.setIsLarge(false);// 多图
							news.setPicList(url_list);
							news.setDesList(des_list);
							news.setIsPicNew("0");// 图片新闻
						}
					} else {
						// Other news with typeImg gets one thumbnail and isPicNew "1"; without
						// typeImg it has no picture list.
						if (jsonobj.has("typeImg")) {
							/** 新闻的缩略图 * */
							String url = Setting.HOST
									+ jsonobj.getString("typeImg");
							url_list.add(url);
							news.setIsLarge(false);// 一图
							news.setPicList(url_list);
							news.setIsPicNew("1");// 普通新闻
						}
					}
					news.setSource(Setting.NEWSSOURCE);// 设置新闻来源
					
					newsList.add(news);
				}
			}

		} catch (Exception e) {
			Log.i("加载数据出错了：", e.getMessage());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("onDestroyView", "channel_id = " +channel_id);
		// Cleared so the next SET_NEWSLIST creates a fresh adapter; the kept viewFragment is
		// detached here and reused by onCreateView.
		mAdapter = null;
		if (viewFragment != null) {
			ViewGroup parent = (ViewGroup)viewFragment.getParent();  
	        parent.removeView(viewFragment); 
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "channel_id = "+channel_id);
	}
}
