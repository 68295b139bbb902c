package com.torvivia.ideashow.api.protocol.parser;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.exception.ParseException;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON reply: a status other than 0 becomes an ErrorResponse with that status and message;
 * a body that is not the expected JSON is a ParseException.
 */
public abstract class ResponseParser {
	public final ApiResponse parse(String body) throws ParseException {
		try {
			JSONObject json = new JSONObject(body);
			// A reply without a numeric status throws here and becomes a ParseException.
			int status = json.getInt("status");
			if (status != 0) {
				ErrorResponse error = new ErrorResponse();
				error.statusCode = status;
				error.message = json.optString("message");
				return error;
			}
			return parseBody(json);
		} catch (JSONException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Called only for status 0; a JSONException thrown here also becomes a ParseException.
	 */
	protected abstract ApiResponse parseBody(JSONObject json) throws JSONException;
}
