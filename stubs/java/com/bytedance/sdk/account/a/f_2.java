/*
 * Stand-in for the account (passport) SDK's API object (com.bytedance.sdk.account.a.f_2).
 * Phone numbers are sent to the game server as "+AREA-NUMBER" (a number without area is "+86-"),
 * which is how the server names the account's mobile.
 * - send code: posts /oauth/send_code/v2/ (the server makes the code; GameServer.lastCode(mobile)
 *   reads it). Asking again for the same number within RETRY_SECONDS needs a passed slider check
 *   first (com.bytedance.bdturing.g); the answer then comes through g(...).
 * - SMS login: posts /oauth/sms/authorize/ with number and code; the server checks the code and
 *   remembers this device id for that number until passport_authorized_login asks.
 * - auth-code login: accepts a code issued by the open-platform stand-ins (AccountHostManager).
 */
package com.bytedance.sdk.account.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import account.core.AccountHostManager;

import com.bytedance.bdturing.g;
import com.bytedance.sdk.account.a.a.a_2;
import com.bytedance.sdk.account.a.a.d_2;
import com.bytedance.sdk.account.a.a.e_2;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public static final int RETRY_SECONDS = 60;
    private static final Map<String, Long> lastSent = new HashMap<>();

    static String normalize(String mobile) {
        String number = mobile.replace(" ", "");
        return number.contains("-") ? number : "+86-" + number;
    }

    /** Sends a code by SMS to mobile. */
    public void a(String mobile, String captcha, final int scene, final com.bytedance.sdk.account.f.b.a.b_2 callback) {
        final String number = normalize(mobile);
        synchronized (lastSent) {
            Long last = lastSent.get(number);
            long wait = last == null ? 0 : last + RETRY_SECONDS * 1000L - SystemClock.elapsedRealtime();
            if (wait > 0 && !g.takePass()) {
                final d_2<com.bytedance.sdk.account.f.a.e_2> response = new d_2<>();
                response.d = "slider check required";
                response.h = new com.bytedance.sdk.account.f.a.e_2();
                response.h.k = scene;
                response.h.s = (int) (wait / 1000);
                new Handler(Looper.getMainLooper()).post(() -> callback.g(response));
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", number);
        params.put("scene", String.valueOf(scene));
        AccountHostManager.request("/oauth/send_code/v2/", params, (data, error) -> {
            d_2<com.bytedance.sdk.account.f.a.e_2> response = new d_2<>();
            response.h = new com.bytedance.sdk.account.f.a.e_2();
            response.h.k = scene;
            if (error == null) {
                synchronized (lastSent) {
                    lastSent.put(number, SystemClock.elapsedRealtime());
                }
                response.a = true;
                response.h.s = RETRY_SECONDS;
                response.h.e = data;
                callback.h(response);
            } else {
                response.c = error.code;
                response.d = error.getMessage();
                response.h.a = error.code;
                response.h.b = error.getMessage();
                response.h.e = error.raw;
                callback.a(response, error.code);
            }
        });
    }

    /** Signs in with the code sent to mobile. */
    public void a(String mobile, String code, String captcha, final com.bytedance.sdk.account.f.b.a.a_2 callback) {
        final String number = normalize(mobile);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", number);
        params.put("code", code);
        AccountHostManager.request("/oauth/sms/authorize/", params, (data, error) -> {
            d_2<com.bytedance.sdk.account.f.a.d_2> response = new d_2<>();
            response.h = new com.bytedance.sdk.account.f.a.d_2();
            response.h.mobile = number;
            if (error == null) {
                response.a = true;
                response.h.ticket = data.optString("ticket");
                response.h.e = data;
                callback.h(response);
            } else {
                response.c = error.code;
                response.d = error.getMessage();
                response.h.e = error.raw;
                callback.a(response, error.code);
            }
        });
    }

    /** Signs in with an open-platform auth code. */
    public void a(String platformAppKey, String platform, String authCode, long expiresIn, Map<String, String> extra, final a_2<e_2> callback) {
        final e_2 response = new e_2();
        response.a = authCode != null && AccountHostManager.takeIssuedCode(authCode);
        if (!response.a) {
            response.c = -3;
            response.d = "auth code not valid";
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(response));
    }
}
