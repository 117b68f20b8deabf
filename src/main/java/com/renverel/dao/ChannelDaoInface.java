/*
 * Declares a cache store for channel data: add one ChannelItem, list, view, update or delete rows
 * chosen by a where clause with bound arguments, and clear the feed table.
 */
package com.renverel.dao;

import android.content.ContentValues;

import com.renverel.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem channelItem);
	public List<Map<String,String>> listCache(String whereClause,
			String[] whereArgs);
	public boolean updateCache(ContentValues values,
			String whereClause, String[] whereArgs);
	public Map<String,String> viewCache(String whereClause,
			String[] whereArgs);
	public boolean deleteCache(String whereClause,
			String[] whereArgs);
	public void clearFeedTable();
}
