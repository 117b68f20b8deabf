package com.renverel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renverel.R;

/**
 * 新闻列表：下拉刷新和加载更多沿用 SingleLayoutListView，另在顶部画出当前分类的固定标题
 */
public class HeadListView extends SingleLayoutListView {

	public interface IXListViewListener extends OnRefreshListener, OnLoadMoreListener {
	}

	/** 由适配器实现，告诉列表固定标题的状态并填写标题 */
	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderState(int position);

		void configureHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		setOnRefreshListener(l);
		setOnLoadListener(l);
	}

	public void setPullLoadEnable(boolean enable) {
		setCanLoadMore(enable);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	public void setRefreshTime(String time) {
		TextView timeView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		timeView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime) + time);
		timeView.setVisibility(VISIBLE);
	}

	/** 固定标题不是列表的子视图，由列表自己测量并在 dispatchDraw 里画出 */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	/** position 为列表第一个可见位置（含头部），由适配器在 onScroll 中调用 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null) {
			return;
		}
		position -= getHeaderViewsCount();
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
		int state = position < 0 ? HeaderAdapter.PINNED_HEADER_GONE
				: headerAdapter.getHeaderState(position);
		mHeaderVisible = state != HeaderAdapter.PINNED_HEADER_GONE;
		if (!mHeaderVisible) {
			return;
		}
		int y = 0;
		int alpha = 255;
		View first = getChildAt(0);
		if (state == HeaderAdapter.PINNED_HEADER_PUSHED_UP && first != null
				&& first.getBottom() < mHeaderHeight) {
			// 下一分类的第一行把标题往上顶，并渐隐
			y = first.getBottom() - mHeaderHeight;
			alpha = 255 * first.getBottom() / mHeaderHeight;
		}
		headerAdapter.configureHeader(mHeaderView, position, alpha);
		mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
