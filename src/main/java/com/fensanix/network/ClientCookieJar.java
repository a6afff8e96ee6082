/*
 * Keeps cookies in memory on the shared HttpClientHolder: each response replaces the whole stored
 * list, and every request gets that list back whatever its URL.
 */
package com.fensanix.network;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

final class ClientCookieJar implements CookieJar {
    final HttpClientHolder holder;

    ClientCookieJar(HttpClientHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        holder.cookies = list;
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        return holder.cookies;
    }
}
