/*
 * Returns true after it reports -204 to the handler while the game SDK is not yet initialized;
 * callers return at once in that case.
 */
package app.login.service;

import app.login.listener.ResultHandler;

import com.ss.union.game.sdk.GameSdk;

class SdkInitChecker {
    <T> boolean checkInitialized(ResultHandler<T> callback) {
        if (GameSdk.isInitialized()) {
            return false;
        }
        callback.onError(-204, "SDK还未初始化完成");
        return true;
    }
}
