/*
 * Shows the comments for one news item as a paged list with pull-to-refresh and load-more.
 * onCreate reads the news id from the launching Intent, fetches the first page on the calling
 * thread through buildCommentList, and builds the adapter and list. Refresh and load-more call
 * loadData, which fetches on a new thread, waits two seconds and posts the result to mHandler. The
 * handler runs on the main thread and either replaces or extends the adapter's list. The page
 * counter lim is shared between these threads.
 */
package com.renverel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renverel.adv.AsyncAdvImageLoader;
import com.renverel.bean.Comment;
import com.renverel.simplecache.ACache;
import com.renverel.util.HttpUtil;
import com.renverel.util.Setting;
import com.renverel.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论activity
 */
@SuppressLint("HandlerLeak")
public class CommentActivity extends Activity {
	private static final String TAG = "CommentActivity";
	/**
	 * Static, so every adapter row and every instance of this activity write to the same field;
	 * getView reassigns it on each bind.
	 */
	private static ViewHolder holder = null;
	private CommentListAdapter mAdapter;
	private ACache mCache;
	private Long newsId;
	private TextView backBtn;
	private SingleLayoutListView mListView;
	private int mCount = 1;
	/**
	 * Page number of the last page appended by load-more. Example: with lim at 1, load-more
	 * requests page 2 and then sets lim to 2. Refresh always requests Setting.PAGE and sets lim
	 * back to it.
	 */
	private int lim = 1;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Adapter changes and list callbacks therefore happen on the UI thread, not on
	 * loadData's worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					// Refresh replaces the whole list with the fresh page. buildCommentList always
					// returns a list, possibly empty or partial, so the adapter never gets null.
					mAdapter.mList = (ArrayList<Comment>) msg.obj;
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				break;
			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					// Load-more appends the next page to the rows already shown.
					mAdapter.mList.addAll((ArrayList<Comment>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				// The completion call runs even without an adapter, so the list's loading footer
				// is always released.
				mListView.onLoadMoreComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mCache = ACache.get(this);
		setContentView(R.layout.comment_activity);
		backBtn = (TextView) findViewById(R.id.commentBack);
		Intent intent = getIntent();
		// The caller must put a Long under "newsId". If it is missing, the toString call below
		// throws, because onCreate does not check for null.
		newsId = (Long) intent.getExtras().get("newsId");
		// This first fetch runs on the thread that calls onCreate, before any view is bound.
		List<Comment> comlist = buildCommentList(newsId.toString(), Setting.PAGE);
		initView(comlist);

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentScreen"); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentScreen"); 
		MobclickAgent.onPause(this);
	}
	
	public void doBack(View view) {
		this.finish();
	}

	/**
	 * Refresh maps to loadData(0) and load-more maps to loadData(1). The item click only logs the
	 * position.
	 */
	private void initView(List comlist) {
		mAdapter = new CommentListAdapter(this, comlist);
		mListView = (SingleLayoutListView) this
				.findViewById(R.id.mListViewSingle);
		mListView.setAdapter(mAdapter);

		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e(TAG, "onRefresh");
				loadData(0);
			}
		});

		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e(TAG, "onLoad");
				loadData(1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e(TAG, "click position:" + position);

			}

		});
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(true);
	}

	/**
	 * Only types 0 and 1 are handled. Any other value fetches nothing and sends no message, so the
	 * list is never told that loading ended.
	 */
	public void loadData(int type) {

		new Thread() {
			public void run() {
				List<Comment> refreshList = new ArrayList<Comment>();
				List<Comment> downList = new ArrayList<Comment>();

				switch (type) {
				case 0:
					refreshList.clear();
					refreshList = buildCommentList(newsId.toString(), Setting.PAGE);
					lim = Setting.PAGE;
					break;
				case 1:
					// The next page is computed from lim before the fetch. lim is stored only
					// when that page held items, so a failed or empty fetch is asked again.
					int nextLim = lim + 1;
					downList.clear();
					downList = buildCommentList(newsId.toString(), nextLim);
					if (!downList.isEmpty()) {
						lim = nextLim;
					}
					break;
				}
				try {
					// Delivery to the handler comes at least two seconds after the fetch finishes,
					// even when the fetch failed.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (type == 0) {
					Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,
							refreshList);
					mHandler.sendMessage(msg);
				} else if (type == 1) {
					Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
							downList);
					mHandler.sendMessage(msg);
				}

			}

		}.start();
	}

	/**
	 * Builds the request as COMMENTLIST?id=<newsId>&count=<LIMIT>&pageNo=<page>&desc=1. Example:
	 * newsId 42 and page 2 give "...?id=42&count=" + LIMIT + "&pageNo=2&desc=1". Each item of the
	 * response's "list" array becomes one Comment. Fields are copied only when their key is
	 * present, so absent keys leave the Comment's own defaults.
	 */
	private List<Comment> buildCommentList(String newsId, int page) {
		List<Comment> coList = null;
		try {
			coList = new ArrayList<Comment>();
			System.out.println("lim的值是：" + lim);
			String url = Setting.COMMENTLIST + "?id=" + newsId + "&count="
					+ Setting.LIMIT + "&pageNo=" + page + "&desc=1";
			System.out.println("url的值是：" + url);
			// org.json's getJSONArray throws when "list" is missing or is not an array, so that
			// case ends in the catch below rather than at the null check.
			JSONArray jsonArray = HttpUtil.getJSON(url, this).getJSONArray(
					"list");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject item = jsonArray.getJSONObject(i);
					Comment comment = new Comment();
					if (item.has("id")) {
						comment.setId(item.getString("id"));
					}
					if (item.has("contentTitle")) {
						comment.setContentTitle(item.getString("contentTitle"));
					}
					if (item.has("username")) {
						comment.setAuthor(item.getString("username"));
					}
					if (item.has("createTime")) {
						comment.setPubDate(item.getString("createTime"));
					}
					if (item.has("text")) {
						comment.setContent(item.getString("text"));
					}
					if (item.has("userImg")) {
						comment.setFace(item.getString("userImg"));
					}
					coList.add(comment);
				}
			}

			// On any exception the catch logs it and the method returns the comments parsed so
			// far, which may be none.
			return coList;
		} catch (Exception e) {
			Log.i("加载评论列表异常", String.valueOf(e.getMessage()));
		}
		return coList;
	}

	/**
	 * Its mList field is public because mHandler replaces it or appends to it directly after each
	 * fetch.
	 */
	private class CommentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public List<Comment> mList;

		public CommentListAdapter(Context pContext, List<Comment> pList) {
			this.mInflater = LayoutInflater.from(pContext);
			// A null list is turned into an empty one, so getCount and getItem can always use
			// mList.
			if (pList != null) {
				this.mList = pList;

			} else {
				this.mList = new ArrayList<Comment>();
			}
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position doubles as its id, so ids change when the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// When the list is empty this returns null instead of a row view.
			if (getCount() != 0) {
				// A row is inflated only when none is offered for recycling. Its child views are
				// stored in the tag so later binds skip findViewById.
				if (convertView == null) {
					convertView = this.mInflater.inflate(
							R.layout.comment_list_item, null);
					holder = new ViewHolder();
					holder.face = (ImageView) convertView
							.findViewById(R.id.ivIcon);
					holder.author = (TextView) convertView
							.findViewById(R.id.userName);
					holder.content = (TextView) convertView
							.findViewById(R.id.commentConent);
					holder.pubDate = (TextView) convertView
							.findViewById(R.id.pubDate);
					holder.newstitle_comm = (TextView) convertView
							.findViewById(R.id.newstitle_comm);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Comment comment = mList.get(position);
				// The avatar URL is Setting.HOST followed by the comment's userImg path as the
				// server sent it.
				String urlString = Setting.HOST + comment.getFace();
				System.out.println(urlString + "的值是");
				// A new loader is created on every bind. Its callback writes into this row's face
				// view: by the time the image arrives the static holder points at the last row bound.
				final ImageView face = holder.face;
				AsyncAdvImageLoader loader = new AsyncAdvImageLoader();
				loader.loadDrawable(urlString,
						new AsyncAdvImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								face.setImageDrawable(imageDrawable);
							}
						});
				holder.author.setText(comment.getAuthor());
				holder.content.setText(comment.getContent());
				holder.pubDate.setText(comment.getPubDate());
				// The source article's title is shown after the prefix "原文：".
				holder.newstitle_comm
						.setText("原文：" + comment.getContentTitle());
				view = convertView;
			}

			return view;
		}
	}

	private static class ViewHolder {
		private ImageView face;
		private TextView author;
		private TextView content;
		private TextView pubDate;
		private TextView newstitle_comm;

	}

}
