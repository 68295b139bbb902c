/*
 * Builds the user-info request, a form POST of the common parameters to /ws/user/info.
 */
package com.torvivia.ideashow.api.request;

import org.apache.http.client.methods.HttpPost;

public final class UserRequestFactory {
	public static HttpPost createUserInfoRequest(ApiParams params) {
		return RequestFactory.createPost("/ws/user/info", params);
	}
}
