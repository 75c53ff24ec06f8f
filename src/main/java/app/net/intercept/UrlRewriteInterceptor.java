/*
 * OkHttp interceptor that lets MonitorClient rewrite each request URL under signingKey and then
 * reports the outcome to MonitorClient. intercept rewrites first, then proceeds down the chain
 * with the request, which may now be new. A successful response is reported with its status code
 * and headers. A non-success status is reported as an error with a new IOException. Any thrown
 * failure is reported and then rethrown, so the caller still sees it. All reports use the
 * rewritten URL.
 */
package app.net.intercept;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import ext.monitor.sdk.client.MonitorClient;
import sdk.monitor.event.MonitorEvent;
import sdk.monitor.event.MonitorResponseEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UrlRewriteInterceptor implements Interceptor {

  private String signingKey = "YOUR_APP_ID";

  public UrlRewriteInterceptor(String signingKey) {
    this.signingKey = signingKey;
  }

  private Request rewriteRequest(Chain chain) {
    Request request = chain.request();
    HttpUrl httpUrl = request.url();
    String urlString = httpUrl.url().toString();
    String rewriteUrl = MonitorClient.getInstance().replaceUrl(signingKey, urlString);
    // The request is rebuilt only when replaceUrl returned a different string; otherwise the
    // original Request object goes on unchanged.
    if (!urlString.equals(rewriteUrl)) {
      httpUrl = httpUrl.newBuilder(rewriteUrl).build();
      final Request.Builder builder = request.newBuilder();
      builder.url(httpUrl);
      request = builder.build();
    }
    return request;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    final Request request = rewriteRequest(chain);
    try {
      final Response response = chain.proceed(request);
      if (response.isSuccessful()) {
        logResponse(request, response);
      } else {
        logError(request, new IOException());
      }

      return response;
    } catch (Throwable throwable) {
      logError(request, throwable);
      // Rethrowing keeps the chain's failure visible to OkHttp callers; reporting is only a side
      // effect.
      throw throwable;
    }
  }

  private void logResponse(Request request, Response response) {
    MonitorEvent event = new MonitorEvent(request.url().toString());
    MonitorResponseEvent responseEvent =
        new MonitorResponseEvent(response.code(), toHeaderMap(response.headers()));
    MonitorClient.getInstance().reportResponse(signingKey, event, responseEvent);
  }

  private void logError(Request request, Throwable throwable) {
    MonitorEvent event = new MonitorEvent(request.url().toString());
    MonitorClient.getInstance().reportError(signingKey, event, throwable);
  }

  private Map<String, String> toHeaderMap(Headers headers) {
    Map<String, String> headerMap = new HashMap<>();
    if (headers != null && headers.size() > 0) {
      int count = headers.size();
      for (int i = 0; i < count; i++) {
        // When a header name repeats, only its last value survives, because each put overwrites
        // the earlier entry.
        headerMap.put(headers.name(i), headers.value(i));
      }
    }
    return headerMap;
  }
}
