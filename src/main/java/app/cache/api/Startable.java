/*
 * Single-method contract for running work; DisposableTask calls it on BaseApi.
 */
package app.cache.api;

public interface Startable {
    void start();
}
