/*
 * Sends the content list and update check requests and turns every outcome into an ApiResponse or
 * null. Each method builds its request with a fresh ApiParams and runs it through BaseApi's shared
 * executor with a matching parser. It maps the four checked exceptions to an ErrorResponse that
 * carries only the exception message, logs by result type and returns the result unchanged.
 * ApiManager calls both methods inside its retry loop.
 */
package com.torvivia.ideashow.api.http;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.exception.ParseException;
import com.torvivia.ideashow.api.exception.RequestException;
import com.torvivia.ideashow.api.exception.ResponseException;
import com.torvivia.ideashow.api.protocol.parser.ContentParser;
import com.torvivia.ideashow.api.protocol.parser.UpdateParser;
import com.torvivia.ideashow.api.request.ApiParams;
import com.torvivia.ideashow.api.request.RequestFactory;
import com.torvivia.ideashow.net.data.ad.DataManager;
import com.torvivia.ideashow.api.protocol.response.EmptyResponse;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;
import com.torvivia.ideashow.util.Logger;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public final class ContentApi extends BaseApi {
    /**
     * page and size go straight to RequestFactory.createContentRequest, with no range check here.
     */
    public static ApiResponse fetchContent(int page, int size) {
        Logger.debug();
        HttpGet request =
                RequestFactory.createContentRequest(new ApiParams(), page,
                        size);
        ApiResponse response = null;
        // A null request returns null without touching the executor, and that null ends
        // ApiManager's retry loop.
        if (request == null) {
            return null;
        }
        ErrorResponse error;
        try {
            response = executor.execute(request, new ContentParser());
        } catch (RequestException e1) {
            // Only message is set, so statusCode keeps ErrorResponse's default, and ApiManager's
            // shouldRetry decides on that value.
            error = new ErrorResponse();
            response = error;
            error.message = e1.getMessage();
        } catch (ResponseException e2) {
            error = new ErrorResponse();
            response = error;
            error.message = e2.getMessage();
        } catch (ParseException e3) {
            error = new ErrorResponse();
            response = error;
            error.message = e3.getMessage();
        } catch (IOException e4) {
            error = new ErrorResponse();
            response = error;
            error.message = e4.getMessage();
        }
        // These branches only log; every one of them falls through to return the same response.
        if (response == null) {
            Logger.error();
        } else if (response instanceof EmptyResponse) {
            Logger.error();
        } else if (response instanceof ErrorResponse) {
            logResponse((ErrorResponse) response);
        }
        return response;
    }

    /**
     * Same flow as fetchContent, but with a POST from createUpdateRequest and UpdateParser, whose
     * success result is checked as DataManager.
     */
    public static ApiResponse checkUpdate() {
        Logger.debug();
        HttpPost request = RequestFactory.createUpdateRequest(new ApiParams());
        ApiResponse response = null;
        if (request == null) {
            return null;
        }
        ErrorResponse error;
        try {
            response = executor.execute(request, new UpdateParser());
        } catch (RequestException e) {
            error = new ErrorResponse();
            response = error;
            error.message = e.getMessage();
        } catch (ResponseException e2) {
            error = new ErrorResponse();
            response = error;
            error.message = e2.getMessage();
        } catch (ParseException e3) {
            error = new ErrorResponse();
            response = error;
            error.message = e3.getMessage();
        } catch (IOException e4) {
            error = new ErrorResponse();
            response = error;
            error.message = e4.getMessage();
        }
        if (response == null) {
            Logger.error();
        } else if (response instanceof DataManager) {
            DataManager dataResponse = (DataManager) response;
            String packageIdText = "\u8f6f\u4ef6\u5305ID\uff1a" + dataResponse.packageId;
            Logger.info();
            String updateMessageText = "\u66f4\u65b0\u63d0\u793a\u4fe1\u606f\uff1a" + dataResponse.updateMessage;
            Logger.info();
            String versionText = "\u7248\u672c\u4fe1\u606f\uff1a" + dataResponse.versionInfo;
            Logger.info();
            String latestText = "\u662f\u5426\u662f\u6700\u65b0\u7248\u672c" + dataResponse.upToDate;
            Logger.info();
        } else if (response instanceof ErrorResponse) {
            logResponse((ErrorResponse) response);
        }
        return response;
    }
}
