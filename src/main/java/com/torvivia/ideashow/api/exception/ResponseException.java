/*
 * Thrown by HttpApiExecutor when a reply's HTTP status is not 200.
 */
package com.torvivia.ideashow.api.exception;

public class ResponseException extends Exception {
	public ResponseException(String message) {
		super(message);
	}
}
