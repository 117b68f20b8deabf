/*
 * Channel record used both for rows of the channel table and for the in-memory channel list: id,
 * display name, sort order and a selected flag stored as an int.
 */
package com.renverel.bean;

/**
 * 频道项：频道ID、名称、排序和是否选中
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	/**
	 * 1 means selected; MainActivity queries for rows whose selected column is "1".
	 */
	private int selected;

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}
}
