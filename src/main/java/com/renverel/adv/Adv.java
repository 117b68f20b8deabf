/*
 * Data holder for one carousel entry: the caption shown under the pager, the news id opened on
 * click, and the image address the pager loads.
 */
package com.renverel.adv;

/**
 * 图片轮播中的一张图片新闻
 */
public class Adv {
	private String message;
	/**
	 * Stored as int; ClientAdapter widens it to long when passing it to the detail screen.
	 */
	private int advNewsId;
	private String imageUrl;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getAdvNewsId() {
		return advNewsId;
	}

	public void setAdvNewsId(int advNewsId) {
		this.advNewsId = advNewsId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
