/*
 * Routes a finished result by its succeeded flag: true goes to onSuccess, otherwise onError
 * receives result.code. handle is final, so subclasses cannot change this routing.
 */
package app.cache.callback;

import app.cache.Result;

public abstract class ResultCallback<T extends Result> {

    public final void handle(T result) {
        if (result.succeeded) {
            onSuccess(result);
        } else {
            onError(result, result.code);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(T result, int code);
}
