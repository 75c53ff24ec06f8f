/*
 * Stand-in for the account (passport) SDK's API object.
 * Phone numbers are sent to the game server as "+AREA-NUMBER" (a number without area is "+86-"),
 * which is how the server names the account's mobile.
 * - send code: posts /oauth/send_code/v2/ (the server makes the code; GameServer.lastCode(mobile)
 *   reads it). Asking again for the same number within RETRY_SECONDS needs a passed slider check
 *   first (com.bytedance.bdturing.BdTuring); the answer then comes through onSliderRequired(...).
 * - SMS login: posts /oauth/sms/authorize/ with number and code; the server checks the code and
 *   remembers this device id for that number until passport_authorized_login asks.
 * - auth-code login: accepts a code issued by the open-platform stand-ins (AccountHostManager).
 */
package com.bytedance.sdk.account;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import account.core.AccountHostManager;

import com.bytedance.bdturing.BdTuring;

import java.util.HashMap;
import java.util.Map;

public class PassportApi {
    public static final int RETRY_SECONDS = 60;
    private static final Map<String, Long> lastSent = new HashMap<>();

    static String normalize(String mobile) {
        String number = mobile.replace(" ", "");
        return number.contains("-") ? number : "+86-" + number;
    }

    /** Sends a code by SMS to mobile. */
    public void sendCode(String mobile, String captcha, final int scene, final SendCodeResultCallback callback) {
        final String number = normalize(mobile);
        synchronized (lastSent) {
            Long last = lastSent.get(number);
            long wait = last == null ? 0 : last + RETRY_SECONDS * 1000L - SystemClock.elapsedRealtime();
            if (wait > 0 && !BdTuring.takePass()) {
                final ApiResponse<SendCodeData> response = new ApiResponse<>();
                response.errorMsg = "slider check required";
                response.data = new SendCodeData();
                response.data.scene = scene;
                response.data.retryTime = (int) (wait / 1000);
                new Handler(Looper.getMainLooper()).post(() -> callback.onSliderRequired(response));
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", number);
        params.put("scene", String.valueOf(scene));
        AccountHostManager.request("/oauth/send_code/v2/", params, (data, error) -> {
            ApiResponse<SendCodeData> response = new ApiResponse<>();
            response.data = new SendCodeData();
            response.data.scene = scene;
            if (error == null) {
                synchronized (lastSent) {
                    lastSent.put(number, SystemClock.elapsedRealtime());
                }
                response.success = true;
                response.data.retryTime = RETRY_SECONDS;
                response.data.rawJson = data;
                callback.onSuccess(response);
            } else {
                response.errorCode = error.code;
                response.errorMsg = error.getMessage();
                response.data.errorCode = error.code;
                response.data.errorMsg = error.getMessage();
                response.data.rawJson = error.raw;
                callback.onError(response, error.code);
            }
        });
    }

    /** Signs in with the code sent to mobile. */
    public void smsLogin(String mobile, String code, String captcha, final SmsLoginResultCallback callback) {
        final String number = normalize(mobile);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", number);
        params.put("code", code);
        AccountHostManager.request("/oauth/sms/authorize/", params, (data, error) -> {
            ApiResponse<SmsLoginData> response = new ApiResponse<>();
            response.data = new SmsLoginData();
            response.data.mobile = number;
            if (error == null) {
                response.success = true;
                response.data.ticket = data.optString("ticket");
                response.data.rawJson = data;
                callback.onSuccess(response);
            } else {
                response.errorCode = error.code;
                response.errorMsg = error.getMessage();
                response.data.rawJson = error.raw;
                callback.onError(response, error.code);
            }
        });
    }

    /** Signs in with an open-platform auth code. */
    public void authCodeLogin(String platformAppKey, String platform, String authCode, long expiresIn, Map<String, String> extra, final AccountResultCallback<AuthCodeLoginResponse> callback) {
        final AuthCodeLoginResponse response = new AuthCodeLoginResponse();
        response.success = authCode != null && AccountHostManager.takeIssuedCode(authCode);
        if (!response.success) {
            response.errorCode = -3;
            response.errorMsg = "auth code not valid";
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(response));

    }
}
