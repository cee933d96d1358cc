package com.torvatec.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one HTTP client that every request of the app shares.
 */
public class AsyncHttpClientUtil {
    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}
