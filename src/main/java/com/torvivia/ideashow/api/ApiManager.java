/*
 * Wraps the content and update requests in one retry policy, with a token refresh when the server
 * reports status 1000. fetchPage and checkUpdate return a local -1001 ErrorResponse without
 * sending anything when NetworkHelper reports -1001. Otherwise they call ContentApi in a loop, and
 * shouldRetry uses each ErrorResponse's status code and the attempt count to decide whether to
 * call again. The constructor builds BaseApi's shared client, and shouldRetry writes the static
 * DeviceInfo.token.
 */
package com.torvivia.ideashow.api;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.device.DeviceInfo;
import com.torvivia.ideashow.api.http.BaseApi;
import com.torvivia.ideashow.api.http.ContentApi;
import com.torvivia.ideashow.api.http.UserApi;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;
import com.torvivia.ideashow.api.protocol.response.UserInfoResponse;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.NetworkHelper;
import com.torvivia.ideashow.util.StringUtils;

public final class ApiManager {
    /**
     * Created lazily by getInstance, but the constructor is public as well, and every new instance
     * rebuilds BaseApi's static client and executor.
     */
    public static ApiManager instance;
    private static String TAG = "ApiManage";
    /**
     * Attempt ceiling for every loop here: a request that keeps failing with -1000 runs three
     * times.
     */
    private int maxRetries = 3;

    public ApiManager() {
        Logger.info();
        BaseApi.initClient();
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * -1000 retries as is. 1000 clears DeviceInfo.token, fetches the user info again and keeps any
     * returned token before retrying. Any other code stops. Example: attempt 2 gets -1000 and 2 <
     * 3, so it retries; attempt 3 gets -1000 and 3 < 3 is false, so the loop ends with that error.
     */
    private boolean shouldRetry(ErrorResponse response, int currentRetry) {
        switch (response.statusCode) {
            case -1000:
                break;
            case 1000:
                // fetch the user info again and keep its token
                DeviceInfo.token = "";
                if (StringUtils.isBlank("")) {
                    ApiManager manager = getInstance();
                    ErrorResponse response2;
                    ApiResponse apiResponse;
                    // When offline, the user info fetch is skipped but the original request is
                    // still retried under the attempt limit.
                    if (-1001 == NetworkHelper.checkNetwork()) {
                        response2 = new ErrorResponse();
                        apiResponse = response2;
                        response2.statusCode = -1001;
                    } else {
                        apiResponse = null;
                        boolean shouldRetryAgain = true;
                        int retryCount = 0;
                        // A 1000 from the user info request itself ends the loop, so shouldRetry
                        // does not recurse; a -1000 is tried up to 3 times.
                        while (shouldRetryAgain) {
                            retryCount++;
                            apiResponse = UserApi.fetchUserInfo();
                            if (apiResponse instanceof ErrorResponse) {
                                shouldRetryAgain = ((ErrorResponse) apiResponse).statusCode != 1000
                                        && manager.shouldRetry((ErrorResponse) apiResponse, retryCount);
                            } else {
                                shouldRetryAgain = false;
                            }
                        }
                    }
                    if (apiResponse instanceof UserInfoResponse) {
                        DeviceInfo.token = ((UserInfoResponse) apiResponse).token;
                    }
                }
                break;
            // Any other code, -1001 included, returns the error to the caller at once.
            default:
                return false;
        }
        return currentRetry < this.maxRetries;
    }

    /**
     * Returns the content result, the last ErrorResponse once retries stop, or null when
     * ContentApi returns null, since null is not an ErrorResponse and ends the loop.
     */
    public final ApiResponse fetchPage(int page, int size) {
            ErrorResponse response;
            ApiResponse apiResponse;
            if (-1001 == NetworkHelper.checkNetwork()) {
                response = new ErrorResponse();
                apiResponse = response;
                response.statusCode = -1001;
            } else {
                apiResponse = null;
                boolean shouldRetryAgain = true;
                int attempts = 0;
                while (shouldRetryAgain) {
                    attempts++;
                    apiResponse = ContentApi.fetchContent(page, size);
                    if (apiResponse instanceof ErrorResponse) {
                        shouldRetryAgain = shouldRetry((ErrorResponse) apiResponse, attempts);
                    } else {
                        shouldRetryAgain = false;
                    }
                }
            }
            return apiResponse;
    }

    /**
     * Same offline check and retry loop as fetchPage, around ContentApi.checkUpdate.
     */
    public final ApiResponse checkUpdate() {
            ErrorResponse response;
            ApiResponse apiResponse;
            if (-1001 == NetworkHelper.checkNetwork()) {
                response = new ErrorResponse();
                apiResponse = response;
                response.statusCode = -1001;
            } else {
                apiResponse = null;
                boolean shouldRetryAgain = true;
                int attempts = 0;
                while (shouldRetryAgain) {
                    attempts++;
                    apiResponse = ContentApi.checkUpdate();
                    if (apiResponse instanceof ErrorResponse) {
                        shouldRetryAgain = shouldRetry((ErrorResponse) apiResponse, attempts);
                    } else {
                        shouldRetryAgain = false;
                    }
                }
            }
            return apiResponse;
    }
}
