/*
 * Holds the single Apache HttpClient and the executor that ContentApi and UserApi send their
 * requests through, plus the error logging they share. initClient builds both static fields and is
 * called from ApiManager's constructor, so requests made through ApiManager find them set.
 */
package com.torvivia.ideashow.api.http;

import com.torvivia.ideashow.api.executor.ApiExecutor;
import com.torvivia.ideashow.api.executor.HttpApiExecutor;
import com.torvivia.ideashow.api.protocol.response.ErrorResponse;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.NetworkHelper;

import org.apache.http.HttpHost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class BaseApi {
    public static DefaultHttpClient httpClient;
    public static ApiExecutor executor;
    public static String TAG = "Apis";

    /**
     * Registers plain http on port 80 and https on 443, turns off stale-connection checks and
     * redirects, and sets 5000 ms connect and read timeouts with an 8192-byte socket buffer. A
     * redirect status therefore comes back to the executor instead of being followed.
     */
    public static void initClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, false);

        // The thread-safe connection manager lets the one static client serve requests from more
        // than one thread.
        ThreadSafeClientConnManager manager =
                new ThreadSafeClientConnManager(params, schemeRegistry);

        httpClient = new DefaultHttpClient(manager, params);
        // When NetworkHelper.wapMode is set, every request goes through NetworkHelper.proxyHost on
        // port 80.
        if (NetworkHelper.wapMode) {
            HttpHost proxy = new HttpHost(NetworkHelper.proxyHost, 80);
            httpClient.getParams().getParameter(
                    ConnRoutePNames.DEFAULT_PROXY);
            Logger.error();
            httpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // Running initClient again replaces both the client and the executor.
        executor = new HttpApiExecutor(httpClient);
    }

    /**
     * Null input is ignored. Otherwise it builds one labelled string each for the status code,
     * command, sequence number and message, between Logger.error() calls.
     */
    protected static void logResponse(ErrorResponse response) {
        if (response != null) {
            Logger.error();
            String statusText = "\u8fd4\u56de\u9519\u8bef\u5305\u72b6\u6001: " + response.statusCode;
            Logger.error();
            String commandText = "\u8fd4\u56de\u8bbf\u95ee\u547d\u4ee4\u5b57: " + response.command;
            Logger.error();
            String sequenceText = "\u8fd4\u56de\u8bbf\u95ee\u5e8f\u5217\u53f7: " + response.sequenceNumber;
            Logger.error();
            String messageText = "\u8fd4\u56de\u9519\u8bef\u5305\u4fe1\u606f: " + response.message;
            Logger.error();
        }
    }
}
