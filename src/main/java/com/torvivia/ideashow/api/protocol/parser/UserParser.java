/*
 * Maps a status-0 user-info body onto a UserInfoResponse field by field, with each JSON key named
 * like its field. token is the only required key. Each other key is optional and falls back to "",
 * 0 or false when the server leaves it out.
 */
package com.torvivia.ideashow.api.protocol.parser;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.protocol.response.UserInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserParser extends ResponseParser {
	@Override
	protected ApiResponse parseBody(JSONObject json) throws JSONException {
		UserInfoResponse user = new UserInfoResponse();
		// A missing token makes getString throw JSONException, which ResponseParser.parse reports
		// as ParseException, so no user object comes back without this key.
		user.token = json.getString("token");
		user.hasPassword = json.optBoolean("hasPassword");
		user.userId = json.optString("userId");
		user.nickname = json.optString("nickname");
		// optInt returns 0 when the key is absent or its value cannot be read as a number.
		user.gender = json.optInt("gender");
		user.avatarUrl = json.optString("avatarUrl");
		user.birthday = json.optString("birthday");
		user.age = json.optInt("age");
		user.constellation = json.optString("constellation");
		user.cityId = json.optString("cityId");
		user.introduction = json.optString("introduction");
		user.likedStoryCount = json.optInt("likedStoryCount");
		user.writtenStoryCount = json.optInt("writtenStoryCount");
		user.commentCount = json.optInt("commentCount");
		user.followingCount = json.optInt("followingCount");
		user.followerCount = json.optInt("followerCount");
		user.email = json.optString("email");
		user.phone = json.optString("phone");
		user.relation = json.optInt("relation");
		user.nicknameRemark = json.optString("nicknameRemark");
		user.contact = json.optString("contact");
		user.sinaWeibo = json.optString("sinaWeibo");
		user.tencentWeibo = json.optString("tencentWeibo");
		user.renren = json.optString("renren");
		user.douban = json.optString("douban");
		return user;
	}
}
