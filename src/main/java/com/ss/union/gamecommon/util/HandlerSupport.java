/*
 * A host activity calls handleBackPressed from its own back handling. The interface's defaults let
 * a screen override only the answers it needs.
 */
package com.ss.union.gamecommon.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Back-press dispatch to the SDK's screens: the visible fragments that implement MessageCallback
 * are offered the press, top-most first.
 */
public class HandlerSupport {

    /**
     * What an SDK screen tells its host. Back is allowed, all other answers are no unless a
     * screen says otherwise.
     */
    public interface MessageCallback {
        /**
         * true when the screen used the back press itself.
         */
        default boolean onBackPressed() {
            return false;
        }

        /**
         * Whether back may go back or close the window when the screen did not use the press.
         */
        default boolean isBackAllowed() {
            return true;
        }

        /**
         * These defaults all answer no, so a fragment must override them to count as a container,
         * a real-name page or a screen with a title bar.
         */
        default boolean isContainerFragment() {
            return false;
        }

        default boolean isRealNameAuthPage() {
            return false;
        }

        default boolean isTitleBarVisible() {
            return false;
        }
    }

    /**
     * true when a fragment consumed the press.
     */
    public static boolean handleBackPressed(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walking from the last index down, the loop stops at the first fragment that consumes the
        // press, and the ones before it in the list are not asked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Hidden fragments and fragments that do not implement the interface are skipped, and
            // an empty list gives false.
            if (fragment instanceof MessageCallback && fragment.isVisible()
                    && ((MessageCallback) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
