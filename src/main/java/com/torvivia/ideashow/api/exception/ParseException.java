/*
 * Thrown by ResponseParser.parse when a reply body is not the expected JSON.
 */
package com.torvivia.ideashow.api.exception;

public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
