/*
 * Holds the logged-in user's id, name and image address; UserLoginActivity builds it from the
 * login reply and stores it in Setting.USER.
 */
package com.renverel.bean;

/**
 * 登录用户（Setting.USER）
 */
public class User {
	private String id;
	private String username;
	private String userImg;

	public User(String id, String username, String userImg) {
		this.id = id;
		this.username = username;
		this.userImg = userImg;
	}
}
