/*
 * Generic single-method callback that receives one result value of type T.
 */
package app.login.callback;

public interface ResultCallback<T> {
    void accept(T result);
}
