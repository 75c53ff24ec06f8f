/*
 * A Runnable that only calls initSdk on the GameSdkInitializer it was given, so the SDK starts on
 * whichever thread runs it.
 */
package com.ss.union.game.sdk;

/**
 * Posted to the main thread once the permission request has an answer; starts the SDK core.
 */
class PermissionNotifyTask implements Runnable {
    final GameSdkInitializer initializer;

    PermissionNotifyTask(GameSdkInitializer gameSdkInitializer) {
        initializer = gameSdkInitializer;
    }

    @Override
    public void run() {
        initializer.initSdk();
    }
}
