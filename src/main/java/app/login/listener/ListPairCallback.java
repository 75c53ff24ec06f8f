/*
 * Callback that receives two string lists together in one call.
 */
package app.login.listener;

import java.util.List;

public interface ListPairCallback {
    void onLists(List<String> left, List<String> right);
}
