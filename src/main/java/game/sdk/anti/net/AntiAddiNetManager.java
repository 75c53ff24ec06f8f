/*
 * Sends the four anti-addiction requests: play time left, the device and account real-name checks,
 * and the device's adult status. Each public load method builds one PostApiTask subclass and
 * schedules it, passing the context still held, the handler, an endpoint path from ApiUrls and the
 * caller's bean. Every task overrides the untyped buildParams and handleObject hooks and casts the
 * ApiResult back to its own bean type, so a task must always get the bean it was built for. The
 * typed buildParams supplies the POST fields, and the typed parseResponse copies the JSON answer
 * into that same bean.
 */
package game.sdk.anti.net;

import android.content.Context;

import app.net.api.ApiClient;
import app.net.api.ApiResult;
import sdk.login.api.ApiUrls;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.HashUtils;

import game.sdk.anti.bean.AccountVerifyBean;
import game.sdk.anti.bean.AdultStatusBean;
import game.sdk.anti.bean.DeviceVerifyBean;
import game.sdk.anti.bean.GameTimeBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each load call starts a new POST task, and the parsed response is written back into the bean
 * passed in.
 */
public class AntiAddiNetManager extends ApiClient {

    private WeakReference<Context> contextRef;

    public AntiAddiNetManager(Context context) {
        // Only the application context is kept, and weakly, so no Activity is held. get() can
        // still return null once the context is collected.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The context handed on is whatever the weak reference still holds, which may be null, and the
     * same holds for every load method below.
     */
    public void loadGameTime(CallbackHandler handler, GameTimeBean bean) {
        new GameTimeTask(contextRef.get(),
                handler, ApiUrls.ANTI_ADDICTION_INFO_PATH, bean).schedule();
    }

    /**
     * Both verify requests send the name and code from the bean. This one signs them with a
     * timestamp instead of sending a user token.
     */
    public void loadDeviceVerify(CallbackHandler handler, DeviceVerifyBean bean) {
        new DeviceVerifyTask(contextRef.get(),
                handler, ApiUrls.IDENTIFY_VALIDATE_DEVICE_PATH, bean).schedule();
    }

    public void loadAccountVerify(CallbackHandler handler, AccountVerifyBean bean) {
        new AccountVerifyTask(contextRef.get(),
                handler, ApiUrls.IDENTIFY_VALIDATE_PATH, bean).schedule();
    }

    /**
     * This request builds no form fields and only reads back the validated and adult flags.
     */
    public void loadAdultStatus(CallbackHandler handler, AdultStatusBean bean) {
        new AdultStatusTask(contextRef.get(),
                handler, ApiUrls.IDENTIFY_VALIDATE_INFO_DEVICE_PATH, bean).schedule();
    }

    private class AdultStatusTask extends PostApiTask {

        AdultStatusTask(Context context, CallbackHandler handler, String path, AdultStatusBean result) {
            super(context, handler, path, result);
        }

        @Override
        protected Map buildParams(ApiResult result) {
            // This bridges the untyped hook to the typed overload. Passing a bean of another type
            // throws ClassCastException.
            return buildParams((AdultStatusBean) result);
        }

        @Override
        protected void handleObject(JSONObject response, ApiResult result) throws Exception {
            parseResponse(response, (AdultStatusBean) result);
        }

        protected void parseResponse(JSONObject response, AdultStatusBean result) throws Exception {
            // Absent keys leave both flags false.
            result.hasIdentifyValidated = response.optBoolean("has_identify_validated");
            result.isAdult = response.optBoolean("is_adult");
        }

        protected Map<String, String> buildParams(AdultStatusBean bean) {
            return null;
        }
    }


    private class DeviceVerifyTask extends PostApiTask {

        /**
         * Both are kept so buildSign can read the identity fields and the package name after
         * construction.
         */
        private DeviceVerifyBean bean;
        private Context context;

        DeviceVerifyTask(Context context,
                         CallbackHandler handler, String path, DeviceVerifyBean result) {
            super(context, handler, path, result);
            // This is the same object the base class later fills through handleObject, so the
            // parsed flags land in the bean the sign was built from.
            this.bean = result;
            this.context = context;
        }

        @Override
        protected Map buildParams(ApiResult result) {
            return buildParams((DeviceVerifyBean) result);
        }

        @Override
        protected void handleObject(JSONObject response, ApiResult result) throws Exception {
            parseResponse(response, (DeviceVerifyBean) result);
        }

        /**
         * Field values are put as they are, with no trimming and no check for null.
         */
        protected Map<String, String> buildParams(DeviceVerifyBean bean) {
            Map<String, String> params = new HashMap<>();
            params.put("identify_code", bean.identifyCode);
            params.put("identify_name", bean.identifyName);
            // The app id sent here is read again in buildSign. Both reads go to LightGameSdk, so
            // they agree as long as the id does not change between them.
            params.put("app_id", LightGameSdk.getTtAppId().getLocalAppId());
            // This is seconds since the epoch. The same value goes into both the timestamp
            // parameter and the sign, so the two always match.
            long timestamp = System.currentTimeMillis() / 1000;
            params.put("timestamp", timestamp + "");
            // Here token carries the sign, not a user token as in the account request.
            String token = buildSign(timestamp);
            params.put("token", token);
            return params;
        }

        protected void parseResponse(JSONObject response, DeviceVerifyBean bean) throws Exception {
            // validated is read from has_identify_validated. Absent keys leave both flags false.
            bean.validated = response.optBoolean("has_identify_validated");
            bean.isAdult = response.optBoolean("is_adult");
        }

        private String buildSign(long timestamp) {
            // The order of the concatenated parts fixes the hash, so reordering, adding or
            // dropping a part changes every sign. A null name or code is concatenated as the text
            // "null".
            String src = "SIGN_SALT_PLACEHOLDER" + this.bean.identifyName + this.bean.identifyCode + LightGameSdk.getTtAppId().getLocalAppId() + com.bytedance.applog.AppLog.getDid() + context.getPackageName() + timestamp + "SIGN_SALT_PLACEHOLDER";
            // The parts are joined with no separator: the fixed string, name, code, app id, AppLog
            // device id, package name, timestamp and the fixed string again. So name "ab" with
            // code "c" hashes the same as name "a" with code "bc".
            return HashUtils.hash(src);
        }
    }

    private class AccountVerifyTask extends PostApiTask {

        AccountVerifyTask(Context context, CallbackHandler handler, String path, AccountVerifyBean result) {
            super(context, handler, path, result);
        }

        @Override
        protected Map buildParams(ApiResult result) {
            return buildParams((AccountVerifyBean) result);
        }

        @Override
        protected void handleObject(JSONObject response, ApiResult result) throws Exception {
            parseResponse(response, (AccountVerifyBean) result);
        }

        protected Map<String, String> buildParams(AccountVerifyBean bean) {
            Map<String, String> params = new HashMap<>();
            // This request relies on the user's token and sends no timestamp or sign.
            params.put("user_id", bean.userId);
            params.put("token", bean.token);
            params.put("identify_code", bean.identifyCode);
            params.put("identify_name", bean.identifyName);
            params.put("app_id", LightGameSdk.getTtAppId().getLocalAppId());
            return params;
        }

        /**
         * Reads the same two keys as the device check, with false for any absent key.
         */
        protected void parseResponse(JSONObject response, AccountVerifyBean bean) throws Exception {
            bean.validated = response.optBoolean("has_identify_validated");
            bean.isAdult = response.optBoolean("is_adult");
        }
    }


    private class GameTimeTask extends PostApiTask {

        GameTimeTask(Context context, CallbackHandler handler, String path, GameTimeBean result) {
            super(context, handler, path, result);
        }

        @Override
        protected Map buildParams(ApiResult result) {
            return buildParams((GameTimeBean) result);
        }

        @Override
        protected void handleObject(JSONObject response, ApiResult result) throws Exception {
            parseResponse(response, (GameTimeBean) result);
        }

        /**
         * The type field always goes out. user_id and token are sent only for an account check, so
         * a device check carries just app_id and type.
         */
        protected Map<String, String> buildParams(GameTimeBean gameTimeBean) {
            Map<String, String> params = new HashMap<>();
            // user_id and token are added only for ACCOUNT. A null identifyType throws
            // NullPointerException at getCode().
            if (gameTimeBean.identifyType == GameTimeBean.IdentifyType.ACCOUNT) {
                params.put("user_id", gameTimeBean.userId);
                params.put("token", gameTimeBean.token);
            }
            params.put("app_id", LightGameSdk.getTtAppId().getLocalAppId());
            params.put("type", gameTimeBean.identifyType.getCode());

            return params;
        }

        protected void parseResponse(JSONObject response, GameTimeBean gameTimeBean) throws Exception {
            // -1 marks a missing value, and isTimeLimited counts it as limited.
            gameTimeBean.remainingGameTime = response.optInt("remaining_game_time", -1);
            // A missing is_legal_holiday reads as false.
            gameTimeBean.isLegalHoliday = response.optBoolean("is_legal_holiday");
        }
    }
}
