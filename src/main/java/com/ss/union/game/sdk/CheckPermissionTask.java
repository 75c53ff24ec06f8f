/*
 * Runs on the main thread, posted by checkPermissions, and requests either the configured
 * permission names or the default list.
 */
package com.ss.union.game.sdk;

class CheckPermissionTask implements Runnable {
    final GameSdkInitializer initializer;

    CheckPermissionTask(GameSdkInitializer gameSdkInitializer) {
        initializer = gameSdkInitializer;
    }

    @Override
    public void run() {
        initializer.requestPermissions(initializer.getPermissionList());
    }
}
