/*
 * Thrown by HttpApiExecutor when the HTTP client reports a protocol error.
 */
package com.torvivia.ideashow.api.exception;

public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
