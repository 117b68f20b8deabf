/*
 * Mutable holder for one news list item, with a getter and setter per field. NewsAdapter reads the
 * title, source, publish time, comment count, picture list and isPicNew to choose between the
 * three-picture layout and a single thumbnail. The wrapper types Integer and Boolean let a field
 * stay null when a value is absent.
 */
package com.renverel.bean;

import java.util.List;

/**
 * 新闻实体
 */
public class NewsEntity {
	// 新闻ID
	private Integer id;
	// 轮播中的新闻ID
	private Integer newsId;
	// 标题
	private String title;
	// 发布时间
	private String publishTime;
	// 描述
	private String description;
	// 链接地址
	private String source_url;
	// 来源分类（news 或 topic）
	private String newsSource;
	// 评论数量
	private Integer commentNum;
	// 是否大图
	private Boolean isLarge;
	// 图片地址
	private List<String> picList;
	// 图片描述
	private List<String> desList;
	// "0" 图片新闻，"1" 普通新闻
	private String isPicNew;
	// 来源
	private String source;
	// 轮播图片地址
	private String image_url;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getNewsId() {
		return newsId;
	}

	public void setNewsId(Integer newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * NewsAdapter groups rows by the first 10 characters of this string, so shorter or null values
	 * all fall into one blank group.
	 */
	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	/**
	 * A null count is shown as blank in the news list.
	 */
	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public void setIsLarge(Boolean isLarge) {
		this.isLarge = isLarge;
	}

	/**
	 * For picture news, NewsAdapter shows up to the first three entries; for other news, only the
	 * first.
	 */
	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public List<String> getDesList() {
		return desList;
	}

	public void setDesList(List<String> desList) {
		this.desList = desList;
	}

	/**
	 * Only the exact value "0" selects the picture layout in NewsAdapter.
	 */
	public String getIsPicNew() {
		return isPicNew;
	}

	public void setIsPicNew(String isPicNew) {
		this.isPicNew = isPicNew;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
