/*
 * Receives the nickname query answer. Errors go to ErrorNotifier and the raw response text goes to
 * NicknameParser, each given this object so it can reach service and callback.
 */
package app.login.service;

import app.login.listener.ResultHandler;
import app.ui.MainThreadExecutor;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

/**
 * Both outcomes are posted to the main thread, so callback never runs on the HTTP thread.
 */
class FetchNicknameCallback implements ApiCallback {
    final LoginService service;
    final ResultHandler callback;

    FetchNicknameCallback(LoginService loginService, ResultHandler resultHandler) {
        this.service = loginService;
        this.callback = resultHandler;
    }

    @Override
    public void onError(ApiException apiException) {
        MainThreadExecutor.getInstance().post(new ErrorNotifier(this, apiException));
    }

    @Override
    public void onSuccess(String response) {
        MainThreadExecutor.getInstance().post(new NicknameParser(this, response));
    }
}
