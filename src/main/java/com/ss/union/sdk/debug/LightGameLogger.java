/*
 * Writes fixed trace lines for SDK start-up and the account login flows through LogUtil under one
 * shared tag. The three-argument forms join a prefix and a detail with a pipe before passing them
 * on, so every account entry reads as "fun_account 帐号|<step>". All helpers log at info level
 * except logLoginAppIdMismatch, and only logInit, logInitDone, logLoginAppIdMismatch and
 * logVisitorAutoLoginFail add runtime values; the others write constant strings.
 */
package com.ss.union.sdk.debug;

import android.text.TextUtils;

import com.ss.union.gamecommon.util.LogUtil;

/**
 * Thin wrapper over LogUtil; the three-argument forms join message and detail into one line.
 */
public class LightGameLogger {
    /**
     * Every helper in this class logs under this tag; callers may pass their own tag to the
     * generic logInfo and logError forms.
     */
    public static final String TAG = "LightGameLog";

    public static void logInfo(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogUtil.error(tag, msg);
    }

    /**
     * The second parameter receives the detail text, not a log tag. For example, msg "fun_account
     * 帐号" and detail "phone login" give "fun_account 帐号|phone login". A null or empty msg returns
     * the detail alone, with no leading pipe.
     */
    private static String joinTag(String msg, String tag) {
        return !TextUtils.isEmpty(msg) ? msg + "|" + tag : tag;
    }

    public static void logInitThirdPartSdk() {
        logInfo(TAG, "initThirdPartSDK() -- done");
    }

    public static void logInitTtAdSdk() {
        logInfo(TAG, "initTTAdSDK() -- done");
    }

    public static void logInitTeaAgent() {
        logInfo(TAG, "initTeaAgent() -- done");
    }

    public static void logSilentLocalAutoLogin() {
        // Each account-flow entry shares the prefix "fun_account 帐号", so the whole login sequence
        // can be filtered from the log by that text.
        logInfo(TAG, "fun_account 帐号", "slient mode Local Auto Login");
    }

    public static void logSilentSdAutoLogin() {
        logInfo(TAG, "fun_account 帐号", "slient mode SD Auto Login");
    }

    public static void logSilentVisitorLogin() {
        logInfo(TAG, "fun_account 帐号", "slient mode Visitor Login");
    }

    public static void logPopAutoLogin() {
        logInfo(TAG, "fun_account 帐号", "pop mode Auto Login");
    }

    public static void logPopOneKeyLogin() {
        logInfo(TAG, "fun_account 帐号", "pop mode OneKey login");
    }

    public static void logVisitorLoginSelect() {
        logInfo(TAG, "fun_account 帐号", "visitor Login, login select");
    }

    public static void logAutoLoginSelect() {
        logInfo(TAG, "fun_account 帐号", "auto Login, login select");
    }

    public static void logSwitchAccountAutoLogin() {
        logInfo(TAG, "fun_account 帐号", "auto Login, from switch account");
    }

    public static void logSmsSendCode() {
        logInfo(TAG, "fun_account 帐号", "sms login, send sms code");
    }

    public static void logSmsSendCodeSuccess() {
        logInfo(TAG, "fun_account 帐号", "sms login, send sms code suc");
    }

    public static void logSmsHandlePicCaptcha() {
        logInfo(TAG, "fun_account 帐号", "sms login, handel pic captcha");
    }

    public static void logSmsCaptchaVerifySuccess() {
        logInfo(TAG, "fun_account 帐号", "sms login, captcha verify suc and send sms code");
    }

    public static void logSmsVerifyCodePage() {
        logInfo(TAG, "fun_account 帐号", "sms login, verify sms code page");
    }

    public static void logSmsStartVerify() {
        logInfo(TAG, "fun_account 帐号", "sms login, start verify sms code");
    }

    public static void logLoginWithCode() {
        logInfo(TAG, "fun_account 帐号", "login with code");
    }

    public static void logPhoneLogin() {
        logInfo(TAG, "fun_account 帐号", "phone login");
    }

    public static void logPhoneNextStep() {
        logInfo(TAG, "fun_account 帐号", "sms login, phone next step");
    }

    public static void logResendSmsCode() {
        logInfo(TAG, "fun_account 帐号", "sms login, resend sms code");
    }

    public static void logSendWaitDidCallback() {
        logInfo(TAG, "fun_account 帐号", "send wait did callback msg");
    }

    public static void logDidGetSuccessGoLogin() {
        logInfo(TAG, "fun_account 帐号", "did get suc, go login");
    }

    /**
     * Joins msg and detail through joinTag before logging, so the prefix and the step end up on
     * one line.
     */
    public static void logInfo(String tag, String msg, String detail) {
        LogUtil.info(tag, joinTag(msg, detail));
    }

    public static void logError(String tag, String msg, String detail) {
        LogUtil.error(tag, joinTag(msg, detail));
    }

    /**
     * Records wall-clock milliseconds and the calling thread's name. The gap to the timestamp
     * written by logInitDone gives the init duration, and the thread name shows which thread ran
     * init.
     */
    public static void logInit() {
        logInfo(TAG, "init() start, time:" + System.currentTimeMillis()
                    + ",thread:" + Thread.currentThread().getName());
    }

    public static void logInitDone() {
        logInfo(TAG, "init() done, time:" + System.currentTimeMillis());
    }

    public static void logInitThirdPart() {
        logInfo(TAG, "initThirdPartSDK()");
    }

    public static void logLoginAppIdMismatch(String detail) {
        // Logged at error level, unlike the other account entries; the detail is written as given.
        logError(TAG, "fun_account 帐号", "login fail,appId not match openid :" + detail);
    }

    /**
     * The code and message are joined as "code:message". A null errorMsg prints as the text "null"
     * through string concatenation.
     */
    public static void logVisitorAutoLoginFail(int errorCode, String errorMsg) {
        logInfo(TAG, "fun_account 帐号", "visitor Login, from auto login fail, " + errorCode + ":" + errorMsg);
    }
}
