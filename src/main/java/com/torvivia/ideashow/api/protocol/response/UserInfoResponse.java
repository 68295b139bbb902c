/*
 * Plain data holder that UserParser fills from the JSON keys of the same names.
 */
package com.torvivia.ideashow.api.protocol.response;

import com.torvivia.ideashow.api.base.ApiResponse;

/**
 * The user-info reply; its token is sent with every later request.
 */
public class UserInfoResponse extends ApiResponse {
	/**
	 * UserParser requires this key. The other fields may hold the parser's defaults ("", 0, false)
	 * when the server omits them.
	 */
	public String token;
	public boolean hasPassword;
	public String userId;
	public String nickname;
	public int gender;
	public String avatarUrl;
	public String birthday;
	public int age;
	public String constellation;
	public String cityId;
	public String introduction;
	public int likedStoryCount;
	public int writtenStoryCount;
	public int commentCount;
	public int followingCount;
	public int followerCount;
	public String email;
	public String phone;
	public int relation;
	public String nicknameRemark;
	public String contact;
	public String sinaWeibo;
	public String tencentWeibo;
	public String renren;
	public String douban;
}
