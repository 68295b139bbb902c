package com.torvivia.ideashow.api.protocol.response;

import com.torvivia.ideashow.api.base.ApiResponse;

/**
 * A failed request or a reply whose status is not 0. A request that failed before any reply keeps
 * statusCode -1000, the code ApiManager retries.
 */
public class ErrorResponse extends ApiResponse {
	/**
	 * ResponseParser replaces this with the reply's status when there was one.
	 */
	public int statusCode = -1000;
	public String command;
	public int sequenceNumber;
	public String message;
}
