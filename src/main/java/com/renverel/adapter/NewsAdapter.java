/*
 * Adapter for a HeadListView of news rows that also drives the list's pinned header. Rows are
 * grouped by the first 10 characters of their publish time. getHeaderState tells the list whether
 * the header is shown, hidden or pushed up at a group boundary; configureHeader writes the group
 * text; and onScroll asks the list to reposition the header for the first visible row. getView
 * reuses rows through ViewHolder and loads pictures asynchronously.
 */
package com.renverel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverel.R;
import com.renverel.adv.AsyncAdvImageLoader;
import com.renverel.bean.NewsEntity;
import com.renverel.util.Setting;
import com.renverel.view.HeadListView;

import java.util.List;

/**
 * 新闻列表的适配器，同时负责列表顶部固定的日期分组栏
 */
public class NewsAdapter extends BaseAdapter implements HeadListView.HeaderAdapter,
		AbsListView.OnScrollListener {
	private List<NewsEntity> newsList;
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, but the loader's image cache is static, so every loader shares the
	 * downloaded images.
	 */
	private AsyncAdvImageLoader loader = new AsyncAdvImageLoader();

	public NewsAdapter(Activity activity, List<NewsEntity> newsList) {
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public NewsEntity getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers none to recycle; a recycled row carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_source = (TextView) convertView.findViewById(R.id.item_source);
			holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
			holder.comment_count = (TextView) convertView.findViewById(R.id.alt_mark);
			holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
			holder.item_image_layout = convertView.findViewById(R.id.item_image_layout);
			holder.item_images = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.item_image_0),
					(ImageView) convertView.findViewById(R.id.item_image_1),
					(ImageView) convertView.findViewById(R.id.item_image_2) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity news = getItem(position);
		holder.item_title.setText(news.getTitle());
		holder.item_source.setText(news.getSource());
		holder.publish_time.setText(news.getPublishTime());
		// A null count shows blank instead of "null"; a count of 5 shows "5" followed by
		// Setting.THREAD.
		holder.comment_count.setText(news.getCommentNum() == null ? ""
				: news.getCommentNum() + Setting.THREAD);
		List<String> picList = news.getPicList();
		// Only the exact string "0" marks picture news; null or any other value is treated as
		// ordinary news.
		boolean isPicNew = "0".equals(news.getIsPicNew());
		// 图片新闻显示三张图，普通新闻显示一张缩略图
		holder.item_image_layout.setVisibility(isPicNew ? View.VISIBLE : View.GONE);
		// Ordinary news shows its single thumbnail only when it has a picture list.
		holder.right_image.setVisibility(!isPicNew && picList != null ? View.VISIBLE : View.GONE);
		if (isPicNew) {
			for (int i = 0; i < holder.item_images.length; i++) {
				// Slots beyond the list get null, which clears them; two pictures leave the third
				// ImageView blank.
				showImage(holder.item_images[i], i < picList.size() ? picList.get(i) : null);
			}
		} else if (picList != null) {
			// Only the first picture of the list is shown as the thumbnail.
			showImage(holder.right_image, picList.get(0));
		}
		return convertView;
	}

	private void showImage(final ImageView imageView, String url) {
		// Cleared first so a recycled row does not show the previous row's picture while the new
		// one loads.
		imageView.setImageDrawable(null);
		// The tag records which URL this view currently wants; the load callback compares against
		// it before drawing.
		imageView.setTag(url);
		if (url == null) {
			return;
		}
		loader.loadDrawable(url, new AsyncAdvImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// 行被复用后不再显示旧图片
				if (imageUrl.equals(imageView.getTag())) {
					imageView.setImageDrawable(imageDrawable);
				}
			}
		});
	}

	/** 分组：发布日期 */
	private String getSection(int position) {
		String time = getItem(position).getPublishTime();
		// A null time, or one shorter than 10 characters, falls into the "" group; a 16-character
		// time keeps its first 10 characters.
		return time == null || time.length() < 10 ? "" : time.substring(0, 10);
	}

	@Override
	public int getHeaderState(int position) {
		// Positions outside the list, such as -1 or the count itself, hide the header.
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		// If the next row belongs to a different group, the header is pushed up so that group's
		// header can take its place; the last row has no next row and stays visible.
		if (position + 1 < getCount() && !getSection(position).equals(getSection(position + 1))) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * alpha is not used; only the text is set, taken from the group of the given position.
	 */
	@Override
	public void configureHeader(View header, int position, int alpha) {
		((TextView) header.findViewById(R.id.section_text)).setText(getSection(position));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a HeadListView has a pinned header to move; any other list is ignored.
		if (view instanceof HeadListView) {
			((HeadListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Keeps a row's views, found once at inflation, so getView does not search the row again on
	 * reuse.
	 */
	private static class ViewHolder {
		TextView item_title;
		TextView item_source;
		TextView publish_time;
		TextView comment_count;
		ImageView right_image;
		View item_image_layout;
		ImageView[] item_images;
	}
}
