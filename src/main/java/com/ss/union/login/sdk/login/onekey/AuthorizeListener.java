/*
 * Relays the outcome of the phone-number lookup to its fragment. Every path first hides the
 * loading dialog. Success shows the carrier card and reports a successful acquisition, failure
 * falls back through finishWithResult and reports a failed one, and a timeout defers to
 * onAuthTimeout.
 */
package com.ss.union.login.sdk.login.onekey;

import android.text.TextUtils;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.login.onekey.callback.AuthorizeCallback;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;

class AuthorizeListener implements AuthorizeCallback {

    final OneKeyBaseFragment fragment;

    AuthorizeListener(OneKeyBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthorizeSuccess(String remark, String carrier) {
        LogUtil.d("OneKeyBaseFragment", "authorizeFail,phone:" + remark + ",netType:" + carrier);
        fragment.dismissLoadingDialog();
        // Only the three known carrier values log an operator_certification event; any other
        // value, null included, logs nothing but still shows the carrier card below.
        if (TextUtils.equals(carrier, "mobile")) {//移动
            fragment.logEvent("operator_certification", "yidong");
        } else if (TextUtils.equals(carrier, "unicom")) {
            fragment.logEvent("operator_certification", "liantong");
        } else if (TextUtils.equals(carrier, "telecom")) {
            fragment.logEvent("operator_certification", "dianxin");
        }
        // remark is the value PhoneInfoCallback read from the bundle's security_phone key.
        fragment.remark = remark;
        fragment.showCarrierInfo(LGCarrierQueryResult.parse(remark, carrier));
        fragment.reportAcquirePhoneResult(true);
    }

    @Override
    public void onAuthorizeFail(String code, String msg) {
        LogUtil.d("OneKeyBaseFragment", "authorizeFail,code:" + code + ",msg:" + msg);
        fragment.dismissLoadingDialog();
        fragment.finishWithResult(code, msg);
        fragment.reportAcquirePhoneResult(false);
    }

    @Override
    public void onAuthorizeTimeout() {
        LogUtil.d("OneKeyBaseFragment", "authorizeFail:onTimeout");
        fragment.dismissLoadingDialog();
        fragment.onAuthTimeout();
    }
}
