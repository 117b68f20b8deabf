/*
 * Holds a response's error code and comment; OK() is true only when errorCode is 1.
 */
package com.renverel.util;

import com.renverel.bean.Comment;

/**
 * 
 *  注释数据
 *
 */
public class Result {
	
	private int errorCode;
	 private Comment comment;

	public boolean OK() {
		return errorCode == 1;
	}
	
	public Comment getComment() {
		return comment;
	}

}
