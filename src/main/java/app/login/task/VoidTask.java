/*
 * Completion callback with no arguments, invoked through onDone.
 */
package app.login.task;

public interface VoidTask {
    void onDone();
}
