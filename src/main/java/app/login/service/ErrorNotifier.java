/*
 * Runnable that passes a failed nickname fetch to its FetchNicknameCallback's handler, forwarding
 * the error's code and message unchanged.
 */
package app.login.service;

import net.jalvovia.ApiException;

class ErrorNotifier implements Runnable {
    final FetchNicknameCallback owner;
    final ApiException error;

    ErrorNotifier(FetchNicknameCallback callback, ApiException apiException) {
        this.owner = callback;
        this.error = apiException;
    }

    @Override
    public void run() {
        this.owner.callback.onError(this.error.getCode(), this.error.getMessage());
    }
}
