/*
 * Lazily builds one OkHttpClient shared by all callers, with a gzip interceptor and a cookie jar
 * that keeps its cookies in this holder.
 */
package com.fensanix.network;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static HttpClientHolder instance = null;

    private OkHttpClient client;

    /**
     * Written by ClientCookieJar on each response and returned for each request, so all calls
     * share one cookie list.
     */
    List<Cookie> cookies = new ArrayList<>();

    private HttpClientHolder() {
        GzipInterceptor interceptor = new GzipInterceptor();
        ClientCookieJar cookieJar = new ClientCookieJar(this);
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .cookieJar(cookieJar)
                .build();
    }

    /**
     * The first call builds the holder under a class lock, and the second null check stops two
     * racing threads from creating two clients.
     */
    public static OkHttpClient getClient() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance.client;
    }
}
