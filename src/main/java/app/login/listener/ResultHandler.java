/*
 * Handler for an asynchronous result: a typed value on success, otherwise a code and message.
 */
package app.login.listener;

public interface ResultHandler<T> {
    void onSuccess(T result);
    void onError(int code, String message);
}
