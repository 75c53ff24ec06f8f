/*
 * Callback with no arguments and no result, run through execute.
 */
package app.login.listener;

public interface SimpleCallback {
    void execute();
}
