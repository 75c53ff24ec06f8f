/*
 * Request body that streams its delegate through okio's GzipSink. The content type passes through,
 * but the length is reported as -1 because the compressed size is unknown until written.
 */
package net.jalvovia;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

class GzipRequestBody extends RequestBody {
    final GzipInterceptor owner;
    final RequestBody delegate;

    GzipRequestBody(GzipInterceptor owner, RequestBody delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() {
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        this.delegate.writeTo(gzipSink);
        // Closing the buffered gzip sink finishes the stream, writing the gzip trailer, and closes
        // the sink OkHttp passed in.
        gzipSink.close();
    }
}
