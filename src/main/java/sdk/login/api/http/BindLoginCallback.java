/*
 * Handles the account SDK's auth-code result for account binding. On success it schedules a
 * BindRequest to the passport authorized login path with a new ThirdPartyLoginRequest; on failure
 * it copies the SDK's error code and message into that request and posts message 11 itself, so the
 * handler receives the same object type either way.
 */
package sdk.login.api.http;

import android.os.Message;

import com.bytedance.sdk.account.AccountResultCallback;
import com.bytedance.sdk.account.AuthCodeLoginResponse;
import com.ss.union.gamecommon.util.CallbackHandler;

import sdk.login.api.ApiUrls;
import app.login.model.LoginResult.LoginType;
import app.login.model.ThirdPartyLoginRequest;

class BindLoginCallback extends AccountResultCallback<AuthCodeLoginResponse> {
    final AccountApi owner;
    final LoginType loginType;
    final CallbackHandler handler;

    BindLoginCallback(AccountApi owner, LoginType loginType, CallbackHandler handler) {
        this.owner = owner;
        this.loginType = loginType;
        this.handler = handler;
    }

    @Override
    public void onResult(AuthCodeLoginResponse response) {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(this.loginType);

        if (response.success) {
            new AccountApi.BindRequest(this.owner.contextRef.get(), this.handler, ApiUrls.PASSPORT_AUTHORIZED_LOGIN_PATH, request).schedule();
        } else {
            request.errorCode = response.errorCode;
            request.message = response.errorMsg;
            // handler must not be null here; unlike HttpApiThread.run, this path has no null
            // check.
            Message msg = this.handler.obtainMessage(11);
            msg.obj = request;
            this.handler.sendMessage(msg);
        }

    }
}
