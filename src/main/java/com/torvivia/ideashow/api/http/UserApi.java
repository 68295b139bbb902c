/*
 * Fetches the current user's profile and logs every field of it. fetchUserInfo builds a POST with
 * a fresh ApiParams and runs it through BaseApi's shared executor with UserParser. It turns the
 * four checked exceptions into an ErrorResponse holding the exception message, then logs by result
 * type. ApiManager.shouldRetry calls it after a status 1000 and keeps the token of a
 * UserInfoResponse.
 */
package com.torvivia.ideashow.api.http;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.exception.ParseException;
import com.torvivia.ideashow.api.exception.RequestException;
import com.torvivia.ideashow.api.exception.ResponseException;
import com.torvivia.ideashow.api.protocol.parser.UserParser;
import com.torvivia.ideashow.api.request.ApiParams;
import com.torvivia.ideashow.api.request.UserRequestFactory;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;
import com.torvivia.ideashow.api.protocol.response.UserInfoResponse;
import com.torvivia.ideashow.util.Logger;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;

public final class UserApi extends BaseApi {
    /**
     * Returns a UserInfoResponse, an ErrorResponse, or null when no request could be built. The
     * executor must already have been set by BaseApi.initClient.
     */
    public static ApiResponse fetchUserInfo() {
        Logger.debug();
        HttpPost request =
                UserRequestFactory.createUserInfoRequest(new ApiParams());
        ApiResponse response = null;
        // Returning null here skips both the executor and the logging below.
        if (request == null) {
            return null;
        }
        ErrorResponse error;
        try {
            // UserParser decides the response type. The branches below handle only null,
            // UserInfoResponse and ErrorResponse, and any other type is returned without logging.
            response = executor.execute(request, new UserParser());
        } catch (RequestException e1) {
            // statusCode is left unset, so when ApiManager runs this in its refresh loop the retry
            // decision depends on ErrorResponse's default code.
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
        // A null from the executor is logged and then returned as null.
        if (response == null) {
            Logger.error();
        } else if (response instanceof UserInfoResponse) {
            UserInfoResponse userInfoResponse = (UserInfoResponse) response;
            if (userInfoResponse != null) {
                Logger.debug();
                // The token logged here is the same field that ApiManager.shouldRetry copies into
                // DeviceInfo.token.
                String tokenText = "Token:" + userInfoResponse.token;
                Logger.info();
                // From here on, each pair joins a fixed label to one profile field and then calls
                // Logger.info(). Values are concatenated as they are, so a null field becomes the
                // text null.
                String passwordText = "\u662f\u5426\u6709\u5bc6\u7801:" + userInfoResponse.hasPassword;
                Logger.info();
                String userIdText = "\u7528\u6237ID:" + userInfoResponse.userId;
                Logger.info();
                String nicknameText = "\u6635\u79f0:" + userInfoResponse.nickname;
                Logger.info();
                String genderText = "\u6027\u522b:" + userInfoResponse.gender;
                Logger.info();
                String avatarText = "\u5934\u50cf\u5730\u5740:" + userInfoResponse.avatarUrl;
                Logger.info();
                String birthdayText = "\u751f\u65e5:" + userInfoResponse.birthday;
                Logger.info();
                String ageText = "\u5e74\u9f84:" + userInfoResponse.age;
                Logger.info();
                String constellationText = "\u661f\u5ea7:" + userInfoResponse.constellation;
                Logger.info();
                String cityText = "\u57ce\u5e02ID:" + userInfoResponse.cityId;
                Logger.info();
                String introductionText = "\u4e2a\u4eba\u4ecb\u7ecd:" + userInfoResponse.introduction;
                Logger.info();
                String likedStoriesText = "\u559c\u6b22\u7684\u6545\u4e8b\u6570:" + userInfoResponse.likedStoryCount;
                Logger.info();
                String storiesText = "\u5199\u7684\u6545\u4e8b\u6570:" + userInfoResponse.writtenStoryCount;
                Logger.info();
                String commentsText = "\u8bc4\u8bba\u6570:" + userInfoResponse.commentCount;
                Logger.info();
                String followingText = "\u5173\u6ce8\u7684\u7528\u6237\u6570:" + userInfoResponse.followingCount;
                Logger.info();
                String followersText = "\u7c89\u4e1d\u6570:" + userInfoResponse.followerCount;
                Logger.info();
                String emailText = "\u7ed1\u5b9a\u7684\u90ae\u7bb1\u5e10\u53f7:" + userInfoResponse.email;
                Logger.info();
                String phoneText = "\u7ed1\u5b9a\u7684\u624b\u673a\u53f7:" + userInfoResponse.phone;
                Logger.info();
                String relationText = "\u4e0e\u5f53\u524d\u767b\u5f55\u7528\u6237\u7684\u5173\u7cfb:" + userInfoResponse.relation;
                Logger.info();
                String remarkText = "\u6635\u79f0\u5907\u6ce8:" + userInfoResponse.nicknameRemark;
                Logger.info();
                String contactText = "\u8054\u7cfb\u65b9\u5f0f:" + userInfoResponse.contact;
                Logger.info();
                // The last four pairs cover the linked social account fields.
                String sinaWeiboText = "\u65b0\u6d6a\u5fae\u535a:" + userInfoResponse.sinaWeibo;
                Logger.info();
                String tencentWeiboText = "\u817e\u8baf\u5fae\u535a:" + userInfoResponse.tencentWeibo;
                Logger.info();
                String renrenText = "\u4eba\u4eba\u7f51:" + userInfoResponse.renren;
                Logger.info();
                String doubanText = "\u8c46\u74e3:" + userInfoResponse.douban;
                Logger.info();
            }
        } else if (response instanceof ErrorResponse) {
            logResponse((ErrorResponse) response);
        }
        // The response object is returned unchanged; the logging neither alters nor checks it.
        return response;
    }
}
