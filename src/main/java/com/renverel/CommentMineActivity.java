/*
 * Lists the signed-in user's own comments in a paged list with pull-to-refresh and load-more. The
 * user id comes from the "userInfo" JSON cached in ACache and is sent as uid to COMMENTMINELIST.
 * The fetch and threading follow the same path as in CommentActivity: a first page inside
 * onCreate, then worker threads in loadData whose results reach mHandler on the main thread. Every
 * row shows the cached user's name and avatar rather than values from the comment. Tapping a row
 * opens NewsDetailActivity for that comment's news item.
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
import android.widget.Adapter;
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
public class CommentMineActivity extends Activity {
	private static final String TAG = "CommentMineActivity";
	/**
	 * Static, so all rows and instances share it; getView reassigns it on each bind.
	 */
	private static ViewHolder holder = null;
	private CommentListAdapter mAdapter;
	private ACache mCache;
	private TextView backBtn;
	private SingleLayoutListView mListView;
	private int mCount = 1;
	/**
	 * Stays null when the cache has no "userInfo" or no "id" in it. In that case string
	 * concatenation puts the literal text null into the request URL.
	 */
	String uid = null;
	/**
	 * Last page appended by load-more. Example: lim 1 makes load-more request page 2 and then sets
	 * lim to 2. Refresh always requests Setting.PAGE and sets lim back to it.
	 */
	private int lim = 1;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Bound to the main looper because the activity is built on the main thread. This lets worker
	 * results change the adapter and finish the list's loading state safely on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					// Refresh swaps in the fresh first page. buildCommentList always returns a list,
					// so the handler never gets null.
					mAdapter.mList = (ArrayList<Comment>) msg.obj;
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				break;
			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					// Load-more adds the fetched page after the rows already shown.
					mAdapter.mList.addAll((ArrayList<Comment>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mCache = ACache.get(this);
		setContentView(R.layout.comment_mine_activity);
		backBtn = (TextView) findViewById(R.id.commentMineBack);

		getIntent();
		// Any exception here, for example from getString, skips initView. The list is then left
		// with no adapter and no listeners.
		try {
			JSONObject jObjectUser = mCache
					.getAsJSONObject("userInfo");
			if (jObjectUser!=null&&jObjectUser.has("id")) {
				uid = jObjectUser.getString("id");
			}
			List<Comment> comlist = buildCommentList(uid, Setting.PAGE);
			initView(comlist);
		} catch (Exception e) {
			Log.i("加载我的跟帖异常：", e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentMineScreen"); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentMineScreen"); 
		MobclickAgent.onPause(this);
	}
	public void doBack(View view) {
		this.finish();
	}

	private void initView(List comlist) {
		mAdapter = new CommentListAdapter(this, comlist);
		mListView = (SingleLayoutListView) this
				.findViewById(R.id.mListMineViewSingle);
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
				// The item is read through the parent's adapter at the clicked position, not
				// directly from mAdapter.
				Adapter adapter = parent.getAdapter();
				Comment comm = (Comment) adapter.getItem(position);
				long mxnewsid = comm.getCommNewsId();
				Intent intent = new Intent(CommentMineActivity.this,
						NewsDetailActivity.class);
				// NewsDetailActivity receives the id as a long under "news". The value is whatever
				// getCommNewsId returns for this Comment.
				intent.putExtra("news", mxnewsid);
				CommentMineActivity.this.startActivity(intent);
				// Android applies this animation only when it is called right after startActivity.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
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
	 * Type 0 refetches Setting.PAGE and type 1 fetches page lim+1. Any other type sends no
	 * message, so the list never leaves its loading state.
	 */
	public void loadData(int type) {

		new Thread() {
			public void run() {
				List<Comment> refreshList = new ArrayList<Comment>();
				List<Comment> downList = new ArrayList<Comment>();
				switch (type) {
				case 0:
					refreshList.clear();
					refreshList = buildCommentList(uid, Setting.PAGE);
					lim = Setting.PAGE;
					break;
				case 1:
					// lim is read and written on this worker thread. It advances only when the
					// page held items, so a failed or empty fetch is asked again.
					int nextLim = lim + 1;
					downList.clear();
					downList = buildCommentList(uid, nextLim);
					if (!downList.isEmpty()) {
						lim = nextLim;
					}
					break;
				}
				try {
					// Results are posted at least two seconds after the fetch completes.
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
	 * Requests COMMENTMINELIST?uid=<uid>&count=<LIMIT>&pageNo=<page>&desc=1; for example uid 7 and
	 * page 3 give "...?uid=7&count=" + LIMIT + "&pageNo=3&desc=1". Only id, title, author, date,
	 * text and news id are copied, because the row's avatar comes from the cache instead.
	 */
	private List<Comment> buildCommentList(String uid, int page) {
		List<Comment> coList = null;
		try {
			coList = new ArrayList<Comment>();
			System.out.println("lim的值是：" + lim);
			String url = Setting.COMMENTMINELIST + "?uid=" + uid + "&count="
					+ Setting.LIMIT + "&pageNo=" + page + "&desc=1";
			System.out.println("url的值是：" + url);
			// getJSONArray throws if "list" is absent, so that failure goes to the catch and an
			// empty list is returned.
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
					if (item.has("contentId")) {
						comment.setCommNewsId(item.getLong("contentId"));
					}
					coList.add(comment);
				}
			}

			// Both return paths give back a list. After a failure it holds only the items parsed
			// before the exception.
			return coList;
		} catch (Exception e) {
			Log.i("加载评论列表异常", String.valueOf(e.getMessage()));
		}
		return coList;
	}

	private class CommentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public List<Comment> mList;

		public CommentListAdapter(Context pContext, List<Comment> pList) {
			this.mInflater = LayoutInflater.from(pContext);
			// A null list becomes an empty one, so getCount and getItem never see null.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// With no items this returns null rather than a row view.
			if (getCount() != 0) {
				// The layout is inflated only for rows that are not recycled. Lookups are cached
				// in the tag, and this holder has no author field, unlike the one in
				// CommentActivity.
				if (convertView == null) {
					convertView = this.mInflater.inflate(
							R.layout.comment_mine_list_item, null);
					holder = new ViewHolder();
					holder.face = (ImageView) convertView
							.findViewById(R.id.ivIconMine);

					holder.content = (TextView) convertView
							.findViewById(R.id.commentMineConent);
					holder.pubDate = (TextView) convertView
							.findViewById(R.id.pubDateMine);
					holder.newstitle_comm = (TextView) convertView
							.findViewById(R.id.newstitle_mine_comm);
					holder.newstitle_mine_header = (TextView) convertView
							.findViewById(R.id.newstitle_mine_header);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Comment comment = mList.get(position);

				// The cached user record is read again for every row bind. All rows therefore show
				// the same name and avatar.
				JSONObject jsonObject = mCache.getAsJSONObject("userInfo");
				if (jsonObject!=null) {
					// The name is set before the avatar request. If "username" is missing,
					// getString throws and the avatar is skipped too; if only "userImg" is
					// missing, the name stays set but no image loads.
					try {
						holder.newstitle_mine_header.setText(jsonObject
								.getString("username"));
						String urlString = Setting.HOST
								+ jsonObject.getString("userImg");
						System.out.println(urlString + "的值是");
						AsyncAdvImageLoader loader = new AsyncAdvImageLoader();
						// A fresh loader is made on every bind, and its callback writes into this
						// row's face view: a downloaded image arrives after the static holder has
						// moved on to the last row bound.
						final ImageView face = holder.face;
						loader.loadDrawable(urlString,
								new AsyncAdvImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										face.setImageDrawable(imageDrawable);
									}
								});
					} catch (Exception e) {
						Log.i("设置用户名称异常：", e.getMessage());
					}

				}
				holder.content.setText(comment.getContent());
				holder.pubDate.setText(comment.getPubDate());
				// The commented article's title is shown with the prefix "原文：".
				holder.newstitle_comm
						.setText("原文：" + comment.getContentTitle());
				view = convertView;
			}

			return view;
		}
	}

	private static class ViewHolder {
		private ImageView face;
		private TextView content;
		private TextView pubDate;
		private TextView newstitle_comm;
		private TextView newstitle_mine_header;

	}

}
