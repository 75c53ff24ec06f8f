/*
 * Single-method contract to stop work, implemented by BaseApi and DisposableTask.
 */
package app.cache.api;

public interface Cancelable {
    void cancel();
}
