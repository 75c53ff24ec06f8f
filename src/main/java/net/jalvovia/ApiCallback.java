/*
 * Completion contract for asynchronous API calls: one method receives either the raw response text
 * or an ApiException with a code and message.
 */
package net.jalvovia;

/**
 * Result of an asynchronous HttpClient request. Both methods run on the HTTP thread, not on the
 * main thread.
 */
public interface ApiCallback {

    /**
     * response is the whole body text, still unparsed.
     */
    void onSuccess(String response);

    void onError(ApiException e);
}
