package com.fensanix.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Compresses every request body with gzip and marks it with Content-Encoding: gzip. Requests
 * without a body, or already encoded, pass unchanged.
 */
final class GzipInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request that already has Content-Encoding is not compressed a second time. A bodyless
        // request has nothing to compress.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        // The HTTP method and other headers are kept. Only the body is wrapped and the encoding
        // header is set.
        Request compressed = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), new GzipRequestBody(this, request.body()))
                .build();
        return chain.proceed(compressed);
    }
}
