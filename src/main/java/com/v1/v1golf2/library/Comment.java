/*
 * Holds one comment's display strings. Constructor arguments map by position, so loc fills time
 * and head fills likes.
 */
package com.v1.v1golf2.library;

public class Comment {

	public Comment(String body, String user, String loc, String head, String avatar) {
		this.body = body;
		this.displayname = user;
		this.time = loc;
		this.likes = head;
		this.avatar = avatar;
	}

	public String body;

	public String displayname;

	public String time;

	public String likes;
	
	public String avatar;
}
