/*
 * Implementers must supply all four methods, one for each forwarded lifecycle event.
 */
package com.ss.union.gamecommon.app;

/**
 * Lifecycle events AbsFragment forwards to its listeners.
 */
public interface FragmentListener {
    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
