/*
 * Reads and writes the channel table through SQLHelper. Each method gets a database from the
 * helper and runs a single insert, query, update or delete on TABLE_CHANNEL, using the caller's
 * where clause and arguments. Query results come back as lists of column-name-to-string maps
 * ordered by ORDERID, which MainActivity parses back into ChannelItem objects.
 */
package com.renverel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renverel.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道缓存的数据库操作
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		// insert returns -1 when the row cannot be written, for example on a constraint violation,
		// and that makes the result false.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public List<Map<String, String>> listCache(String whereClause, String[] whereArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// A null column list selects every column, and the last argument sorts rows by ORDERID in
		// ascending order.
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null,
				whereClause, whereArgs, null, null, SQLHelper.ORDERID);
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString returns each column as text, so an integer id of 3 comes back as "3",
				// and callers parse numbers themselves.
				map.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(map);
		}
		// The cursor is closed only after every row has been copied into the maps.
		cursor.close();
		return list;
	}

	@Override
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		// True only if at least one row changed; a where clause that matches nothing gives false.
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values,
				whereClause, whereArgs) > 0;
	}

	@Override
	public Map<String, String> viewCache(String whereClause, String[] whereArgs) {
		List<Map<String, String>> list = listCache(whereClause, whereArgs);
		// Returns an empty map instead of null when nothing matches, so callers must handle
		// missing keys; with several matches, only the row with the lowest ORDERID is returned.
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// True only if at least one row was deleted.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause,
				whereArgs) > 0;
	}

	@Override
	public void clearFeedTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause deletes every row of the channel table.
		db.delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}
