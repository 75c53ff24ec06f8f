/*
 * Turns a Startable into a cancelable handle; BaseApi.attach uses it.
 */
package app.cache.api;

public interface CallFactory {
    Cancelable newCall(Startable startable);
}
