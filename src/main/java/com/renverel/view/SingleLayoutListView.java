package com.renverel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renverel.R;

/**
 * 带下拉刷新头和加载更多脚的列表
 */
public class SingleLayoutListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	protected View mHeadView;
	private ImageView mArrow;
	private ProgressBar mHeadProgress;
	private TextView mTips;
	private View mFootView;
	private ProgressBar mFootProgress;
	private TextView mFootText;
	private int mHeadHeight;
	private int mState;
	private int mStartY = -1;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore = true;
	private boolean mMoveToFirst;
	private boolean mDoRefreshOnUIChanged;
	private boolean mLoading;
	private boolean mAtEnd;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadListener;
	private OnScrollListener mScrollListener;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		mArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadState(DONE);
		addHeaderView(mHeadView, null, false);

		mFootView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
		mFootProgress = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
		mFootText = (TextView) mFootView.findViewById(R.id.load_more);
		mFootText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动到最后一行（且首行已滚过头部，即列表放不下全部行）时自动加载，只在刚到底时触发一次
				boolean end = firstVisibleItem > getHeaderViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				if (end && !mAtEnd && mAutoLoadMore) {
					loadMore();
				}
				mAtEnd = end;
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** 外部的滚动监听只保存并转发，列表自己的滚动处理不受影响 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadListener = l;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (!canLoadMore) {
			removeFooterView(mFootView);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(mFootView, null, false);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mMoveToFirst = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mDoRefreshOnUIChanged = doRefresh;
	}

	public void onRefreshComplete() {
		setHeadState(DONE);
		if (mMoveToFirst) {
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFootProgress.setVisibility(GONE);
		mFootText.setText(R.string.p2refresh_end_click_load_more);
	}

	/** 数据变化时若正在刷新，重新显示刷新中的头部 */
	@Override
	protected void handleDataChanged() {
		super.handleDataChanged();
		if (mDoRefreshOnUIChanged && mState == REFRESHING) {
			setHeadState(REFRESHING);
		}
	}

	private void loadMore() {
		if (!mCanLoadMore || mLoading || mState == REFRESHING) {
			return;
		}
		mLoading = true;
		mFootProgress.setVisibility(VISIBLE);
		mFootText.setText(R.string.p2refresh_head_load_more);
		if (mLoadListener != null) {
			mLoadListener.onLoadMore();
		}
	}

	private void setHeadState(int state) {
		mState = state;
		mArrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		mArrow.setRotation(state == RELEASE ? 180 : 0);
		mHeadProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mTips.setText(state == RELEASE ? R.string.p2refresh_release_refresh
				: state == REFRESHING ? R.string.p2refresh_doing_head_refresh
						: R.string.p2refresh_pull_to_refresh);
		if (state == DONE) {
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		} else if (state == REFRESHING) {
			mHeadView.setPadding(0, 0, 0, 0);
		}
	}

	// 子行先接到按下时，移动与抬起会经过这里，所以两处都跟踪手势
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return super.onTouchEvent(ev);
	}

	/** 列表在最顶端：收起的刷新头高度为 0，可能不在可见行里，故第 1 行顶端在顶部也算 */
	private boolean atTop() {
		View first = getChildAt(0);
		return first == null || getFirstVisiblePosition() <= 1 && first.getTop() >= 0;
	}

	private void trackPull(MotionEvent ev) {
		if (!mCanRefresh || mLoading || mState == REFRESHING) {
			return;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = atTop() ? (int) ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 && atTop()) {
				mStartY = (int) ev.getY();
			}
			if (mStartY < 0) {
				break;
			}
			int dy = ((int) ev.getY() - mStartY) / RATIO;
			if (dy > 0) {
				// 头部跟着手指下移，超过自身高度即可松开刷新
				setHeadState(dy > mHeadHeight ? RELEASE : PULL);
				mHeadView.setPadding(0, dy - mHeadHeight, 0, 0);
			} else if (mState != DONE) {
				setHeadState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mState == RELEASE) {
				setHeadState(REFRESHING);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (mState == PULL) {
				setHeadState(DONE);
			}
			break;
		}
	}
}
