/*
 * One-method callback that signals a task has finished, with no result.
 */
package ad.reward.listener;

public interface SimpleCallback {
    void onDone();
}
