/*
 * Stand-in for the one-key (carrier) login service.
 * The SIM card is a test setting: setSimPhone(number) (null = no SIM). getPhoneInfo(listener)
 * answers the masked number ("138****0000") and net_type (carrier from the number's prefix);
 * login(callback) authorises that number: it posts /oauth/authorize/ with platform=carrier and
 * mobile="+86-NUMBER", so the game server signs the device in as that phone, like an SMS login.
 * Fails (codes as strings) without a SIM, for a carrier the settings switch off, or without a
 * carrier key configured. cancel() drops the answers still pending.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import account.core.AccountHostManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginService {
    private static volatile String simPhone;
    private final OneKeyServiceConfig[] configs;
    private volatile int generation;

    public OneKeyLoginService(Context context, OneKeyServiceConfig[] configs) {
        this.configs = configs;
    }

    public static void setSimPhone(String phone) {
        simPhone = phone;
    }

    static String netType(String phone) {
        int p = Integer.parseInt(phone.substring(0, 3));
        switch (p) {
            case 130: case 131: case 132: case 145: case 155: case 156: case 166: case 175: case 176: case 185: case 186:
                return "unicom";
            case 133: case 149: case 153: case 173: case 177: case 180: case 181: case 189: case 191: case 199:
                return "telecom";
            default:
                return p >= 134 && p <= 139 || p == 147 || p >= 150 && p <= 152 || p >= 157 && p <= 159
                        || p == 172 || p == 178 || p >= 182 && p <= 184 || p == 187 || p == 188 || p == 198 ? "mobile" : null;
        }
    }

    /** The SIM number, or the error that stops one-key login. */
    private OneKeyError check(String phone) {
        String code = null;
        String msg = null;
        if (phone == null || !phone.matches("1\\d{10}")) {
            code = "1001";
            msg = "no SIM card";
        } else if (netType(phone) == null || !CarrierSettingsApi.isEnabled(netType(phone))) {
            code = "1002";
            msg = "carrier not supported";
        } else if (configs == null || configs.length == 0 || !configs[0].config.hasKeys()) {
            code = "1003";
            msg = "one-key login not configured";
        }
        if (code == null) {
            return null;
        }
        OneKeyError error = new OneKeyError();
        error.code = code;
        error.message = msg;
        return error;
    }

    private void report(String event, String phone, OneKeyError error) {
        if (configs == null || configs.length == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("result", error == null ? 1 : 0);
            params.put("carrier", phone != null && phone.length() == 11 ? netType(phone) : "");
            params.put("error_code", error == null ? "" : error.code);
        } catch (JSONException ignored) {
        }
        configs[0].config.report(event, params);
    }

    /** Masked number of the SIM. */
    public void getPhoneInfo(final PhoneInfoListener listener) {
        // The number comes from the test setting set by setSimPhone, not from the carrier network
        // as in real one-key login.
        final String phone = simPhone;
        final OneKeyError error = check(phone);
        final int gen = generation;
        report("onekey_get_phone", phone, error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gen != generation) {
                return;
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("security_phone", phone.substring(0, 3) + "****" + phone.substring(7));
            bundle.putString("net_type", netType(phone));
            listener.onSuccess(bundle);
        });
    }

    /** Signs in as the SIM's number. */
    public void login(final OneKeyResultCallback callback) {
        final String phone = simPhone;
        final OneKeyError error = check(phone);
        final int gen = generation;
        if (error != null) {
            report("onekey_login", phone, error);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (gen == generation) {
                    callback.onError(error);
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("platform", "carrier");
        params.put("mobile", "+86-" + phone);
        AccountHostManager.request("/oauth/authorize/", params, (data, failure) -> {
            OneKeyError loginError = null;
            if (failure != null) {
                loginError = new OneKeyError();
                loginError.code = String.valueOf(failure.code);
                loginError.message = failure.getMessage();
            }
            report("onekey_login", phone, loginError);
            if (gen != generation) {
                return;
            }
            if (loginError != null) {
                callback.onError(loginError);
            } else {
                OneKeyLoginResponse response = new OneKeyLoginResponse();
                response.success = true;
                response.mobile = "+86-" + phone;
                callback.onSuccess(response);
            }
        });
    }

    /** Cancels what is pending. */
    public void cancel() {

        generation++;
    }
}
