/*
 * Both posted runnables receive this object itself and reach service, callback and nickname
 * through its final fields. The NicknameHandler built on success therefore sees the exact nickname
 * that was requested.
 */
package app.login.service;

import app.login.listener.ResultHandler;
import app.ui.MainThreadExecutor;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

/**
 * Keeps the requested nickname so NicknameHandler can store it locally after success. Both
 * outcomes hop to the main thread.
 */
class BindNicknameCallback implements ApiCallback {
    final LoginService service;
    final ResultHandler callback;
    final String nickname;

    BindNicknameCallback(LoginService loginService, ResultHandler resultHandler, String nickname) {
        this.service = loginService;
        this.callback = resultHandler;
        this.nickname = nickname;
    }

    @Override
    public void onError(ApiException apiException) {
        MainThreadExecutor.getInstance().post(new BindNicknameErrorNotifier(this, apiException));
    }

    @Override
    public void onSuccess(String response) {
        MainThreadExecutor.getInstance().post(new NicknameHandler(this, response));
    }
}
