/*
 * Unwraps the ApiException held for a BindNicknameCallback into the code and message pair that its
 * ResultHandler's onError takes.
 */
package app.login.service;

import net.jalvovia.ApiException;

/**
 * Posted to the main thread; forwards the server's code and message unchanged.
 */
class BindNicknameErrorNotifier implements Runnable {
    final BindNicknameCallback owner;
    final ApiException error;

    BindNicknameErrorNotifier(BindNicknameCallback callback, ApiException apiException) {
        this.owner = callback;
        this.error = apiException;
    }

    @Override
    public void run() {
        this.owner.callback.onError(this.error.getCode(), this.error.getMessage());
    }
}
