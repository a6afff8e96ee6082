/*
 * Wraps a request body so its bytes are gzip-compressed as they are written, keeping the original
 * content type.
 */
package com.fensanix.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestBody extends RequestBody {
    final GzipInterceptor interceptor;
    final RequestBody body;

    GzipRequestBody(GzipInterceptor interceptor, RequestBody body) {
        this.interceptor = interceptor;
        this.body = body;
    }

    @Override
    public final MediaType contentType() {
        return body.contentType();
    }

    @Override
    public final long contentLength() {
        // The compressed size is only known after writing, so -1 reports an unknown length and
        // OkHttp sends the body without a fixed Content-Length.
        return -1;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        BufferedSink sink = Okio.buffer(new GzipSink(bufferedSink));
        body.writeTo(sink);
        // Closing finishes the gzip stream and writes its trailer; without it the server would
        // receive truncated compressed data.
        sink.close();
    }
}
