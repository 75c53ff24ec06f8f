package app.login.service;

import app.login.listener.ResultHandler;
import app.ui.MainThreadExecutor;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

/**
 * Keeps the requested nickname so NicknameHandler can store it locally after success. Both
 * outcomes hop to the main thread.
 */
class NicknameLoginCallback implements ApiCallback {
    final LoginService service;
    final ResultHandler callback;
    final String nickname;

    NicknameLoginCallback(LoginService loginService, ResultHandler resultHandler, String str) {
        this.service = loginService;
        this.callback = resultHandler;
        this.nickname = str;
    }

    @Override
    public void onError(ApiException apiException) {
        MainThreadExecutor.getInstance().post(new LoginErrorNotifier(this, apiException));
    }

    @Override
    public void onSuccess(String str) {
        MainThreadExecutor.getInstance().post(new NicknameHandler(this, str));
    }
}
