/*
 * Sends a request on the HttpClient given at construction and reads the whole reply body as UTF-8.
 * It then checks the status and passes the body to the given parser. A failure is thrown as an
 * exception rather than returned, and the parser itself still turns a reply status other than 0
 * into an ErrorResponse.
 */
package com.torvivia.ideashow.api.executor;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.exception.ParseException;
import com.torvivia.ideashow.api.exception.RequestException;
import com.torvivia.ideashow.api.exception.ResponseException;
import com.torvivia.ideashow.api.protocol.parser.ResponseParser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Executes requests on BaseApi's shared client: a status other than 200 is a ResponseException, a
 * protocol error a RequestException, and the body goes to the parser.
 */
public final class HttpApiExecutor implements ApiExecutor {
	private final HttpClient client;

	public HttpApiExecutor(HttpClient client) {
		this.client = client;
	}

	@Override
	public ApiResponse execute(HttpUriRequest request, ResponseParser parser)
			throws RequestException, ResponseException, ParseException, IOException {
		HttpResponse response;
		try {
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			throw new RequestException(e.getMessage());
		}
		// The body is read before the status check. A missing entity counts as an empty body, so a
		// 200 reply without one makes the parser throw ParseException.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		int status = response.getStatusLine().getStatusCode();
		// Only exactly 200 passes. A 204 reply, for example, throws with the message "HTTP 204".
		if (status != HttpStatus.SC_OK) {
			throw new ResponseException("HTTP " + status);
		}
		return parser.parse(body);
	}
}
