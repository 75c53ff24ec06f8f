package net.jalvovia;

import com.ss.union.gamecommon.util.NetworkUtils;
import lib.http.Interceptor;
import lib.http.Request;
import lib.http.RequestBody;
import lib.http.Response;

import java.io.IOException;

public final class GzipInterceptor implements Interceptor {

    public GzipInterceptor() {

    }

    @Override
    public Response intercept(InterceptorChain chain) throws IOException {
        Request originalRequest = chain.request();
        // 仅压缩指定类型的请求体
        if (originalRequest.body() == null || !originalRequest.body().contentType().equals(NetworkUtils.gzipMediaType)) {
            return chain.proceed(originalRequest);
        }

        // Header and body are replaced together so the server decodes the gzip stream. The
        // original method is kept.
        Request.RequestBuilder cloneBuilder = originalRequest.newBuilder();
        cloneBuilder.header("Content-Encoding", "gzip");
        cloneBuilder.method(originalRequest.method(), gzip(originalRequest.body()));
        return chain.proceed(cloneBuilder.build());
    }


    private RequestBody gzip(final RequestBody body){
        return new GzipRequestBody(this,body);
    }
}
