/*
 * Stand-in for the downloader's HTTP answer callback (download.api.callback.HttpCallback).
 */
package download.api.callback;

public interface HttpCallback {
    void onResponse(String body);

    void onError(Throwable error);
}
