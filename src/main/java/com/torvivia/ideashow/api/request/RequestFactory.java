/*
 * Builds the requests for paths under ResourceConfig.baseUrl. The content request is a GET that
 * carries the common parameters plus paging in its query string. The update and user-info requests
 * POST the common parameters as a UTF-8 form.
 */
package com.torvivia.ideashow.api.request;

import com.torvivia.ideashow.api.config.ResourceConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class RequestFactory {
	public static HttpGet createContentRequest(ApiParams params, int page, int size) {
		// The list is copied so that page and size are not added to the caller's ApiParams. Page 2
		// with size 10, for example, gives "...&token=...&page=2&size=10".
		List<NameValuePair> query = new ArrayList<NameValuePair>(params.values);
		query.add(new BasicNameValuePair("page", String.valueOf(page)));
		query.add(new BasicNameValuePair("size", String.valueOf(size)));
		return new HttpGet(ResourceConfig.baseUrl + "/ws/content?" + URLEncodedUtils.format(query, "UTF-8"));
	}

	public static HttpPost createUpdateRequest(ApiParams params) {
		return createPost("/ws/version/check", params);
	}

	/**
	 * This method is package-private so that UserRequestFactory can build its POST the same way.
	 */
	static HttpPost createPost(String path, ApiParams params) {
		HttpPost post = new HttpPost(ResourceConfig.baseUrl + path);
		try {
			post.setEntity(new UrlEncodedFormEntity(params.values, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		return post;
	}
}
