/*
 * Compresses request bodies whose content type equals NetworkUtils.gzipMediaType. It adds a gzip
 * Content-Encoding header and swaps the body for a GzipRequestBody, keeping the method. A request
 * with no body or another type goes through untouched.
 */
package net.jalvovia;

import com.ss.union.gamecommon.util.NetworkUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public final class GzipInterceptor implements Interceptor {

    public GzipInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // 仅压缩指定类型的请求体
        if (originalRequest.body() == null || !NetworkUtils.gzipMediaType.equals(originalRequest.body().contentType())) {
            return chain.proceed(originalRequest);
        }

        Request.Builder cloneBuilder = originalRequest.newBuilder();
        // header() replaces rather than adds, so any Content-Encoding already present is
        // overwritten.
        cloneBuilder.header("Content-Encoding", "gzip");
        cloneBuilder.method(originalRequest.method(), gzip(originalRequest.body()));
        return chain.proceed(cloneBuilder.build());
    }


    private RequestBody gzip(final RequestBody body){
        return new GzipRequestBody(this,body);
    }
}
