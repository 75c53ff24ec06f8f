/*
 * Stand-in for the account SDK's entry point: hands out the account API and the carrier settings
 * API.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.CarrierSettingsApi;

public class AccountSdk {
    private static final PassportApi api = new PassportApi();
    private static final CarrierSettingsApi carrierApi = new CarrierSettingsApi();

    /** Account API (codes, SMS login). */
    public static PassportApi getPassportApi(Context context) {
        return api;
    }

    /** Account API (auth-code login). */
    public static PassportApi getAuthCodeApi(Context context) {
        return api;
    }

    /** Carrier settings of the one-key login. */
    public static CarrierSettingsApi getCarrierSettingsApi(Context context) {
        return carrierApi;
    }
}
