/*
 * Comment data filled by Gson. The SerializedName annotations map the server's JSON keys username,
 * createTime, text, userImg and contentId onto fields with different names. A Java field can
 * therefore be renamed without changing parsing, while changing an annotation value changes which
 * key fills that field.
 */
package com.renverel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 评论（发表评论的返回由Gson按服务器的字段名填充）
 */
public class Comment {
	/**
	 * No annotation, so Gson fills this from the key "id"; contentTitle likewise reads
	 * "contentTitle".
	 */
	private String id;
	private String contentTitle;
	@SerializedName("username")
	private String author;
	@SerializedName("createTime")
	private String pubDate;
	@SerializedName("text")
	private String content;
	@SerializedName("userImg")
	private String face;
	// 评论所属新闻的ID
	@SerializedName("contentId")
	private long commNewsId;

	public void setId(String id) {
		this.id = id;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public long getCommNewsId() {
		return commNewsId;
	}

	public void setCommNewsId(long commNewsId) {
		this.commNewsId = commNewsId;
	}
}
