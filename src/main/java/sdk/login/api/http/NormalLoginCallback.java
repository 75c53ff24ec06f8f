/*
 * Handles the account SDK's auth-code result for a normal login. On success it schedules a
 * NormalLoginRequest to the passport authorized login path with a new UserLoginRequest; on failure
 * it copies the SDK's error code and message into that request and posts message 11 directly,
 * matching what a failed HTTP request delivers.
 */
package sdk.login.api.http;

import android.os.Message;

import com.bytedance.sdk.account.AccountResultCallback;
import com.bytedance.sdk.account.AuthCodeLoginResponse;
import com.ss.union.gamecommon.util.CallbackHandler;

import sdk.login.api.ApiUrls;
import app.login.model.LoginResult.LoginType;
import app.login.model.UserLoginRequest;

class NormalLoginCallback extends AccountResultCallback<AuthCodeLoginResponse> {
    final AccountApi owner;
    final LoginType loginType;
    final CallbackHandler handler;

    NormalLoginCallback(AccountApi owner, LoginType loginType, CallbackHandler handler) {
        this.owner = owner;
        this.loginType = loginType;
        this.handler = handler;
    }

    @Override
    public void onResult(AuthCodeLoginResponse response) {
        UserLoginRequest request = new UserLoginRequest(this.loginType);

        if (response.success) {
            new AccountApi.NormalLoginRequest(this.owner.contextRef.get(), this.handler, ApiUrls.PASSPORT_AUTHORIZED_LOGIN_PATH, request).schedule();
        } else {
            request.errorCode = response.errorCode;
            request.message = response.errorMsg;
            // handler must be non-null on this path; HttpApiThread.run checks for null, but this
            // code does not.
            Message msg = this.handler.obtainMessage(11);
            msg.obj = request;
            this.handler.sendMessage(msg);
        }

    }
}
