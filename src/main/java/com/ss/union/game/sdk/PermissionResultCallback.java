/*
 * Forwards the granted and denied lists from the permission request to onPermissionResult;
 * requestPermissions installs it as PermissionFragment's pending callback.
 */
package com.ss.union.game.sdk;

import java.util.List;

import app.login.listener.ListPairCallback;

class PermissionResultCallback implements ListPairCallback {
    final GameSdkInitializer initializer;

    PermissionResultCallback(GameSdkInitializer gameSdkInitializer) {
        initializer = gameSdkInitializer;
    }

    @Override
    public void onLists(List<String> granted, List<String> denied) {
        initializer.onPermissionResult(granted, denied);
    }
}
