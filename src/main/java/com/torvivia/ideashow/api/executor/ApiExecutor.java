/*
 * Sends one HTTP request and hands the reply body to a ResponseParser, which builds the
 * ApiResponse. HttpApiExecutor implements it, and failures come out as one of the three API
 * exceptions or as an IOException.
 */
package com.torvivia.ideashow.api.executor;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.exception.ParseException;
import com.torvivia.ideashow.api.exception.RequestException;
import com.torvivia.ideashow.api.exception.ResponseException;
import com.torvivia.ideashow.api.protocol.parser.ResponseParser;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs one API request and turns its reply into an ApiResponse.
 */
public interface ApiExecutor {
	ApiResponse execute(HttpUriRequest request, ResponseParser parser)
			throws RequestException, ResponseException, ParseException, IOException;
}
