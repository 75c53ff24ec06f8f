/*
 * Starts the game protection SDK at most once per process, then feeds it device and user info.
 * init checks its inputs in order and logs instead of throwing. initWithDeviceInfo and
 * updateUserInfo both call init first, so either works even when nothing has started the SDK yet.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.sdk.debug.LightGameLogger;

import app.account.AccountConfig;

class GameProtectHelper {
    /**
     * Set only after GameProtect.init returns, so a start that threw is tried again on the next
     * call.
     */
    private static boolean initialized;

    static void init(Context context, AccountConfig config, String appid) {
        try {
            if (context == null || config == null) {
                LightGameLogger.logError("GameProtectHelper", "context is null or config is null");
            } else if (TextUtils.isEmpty(appid)) {
                LightGameLogger.logError("GameProtectHelper", "ap_appID is null");
            } else if (initialized) {
                LightGameLogger.logInfo("GameProtectHelper", "game protect sdk init finished..");
            } else {
                // Sandbox mode follows isEnableWechat, and accountless mode means a login mode of
                // -1.
                boolean isSandbox = config.isEnableWechat();
                boolean accountless = config.getLoginMode() == -1;
                // The region is fixed at 1.
                GameProtect.init(new UserConfig.Builder(context, appid).setRegion(1).setSandbox(isSandbox).setAccountless(accountless).build());
                initialized = true;
            }
        } catch (Exception e) {
            // Covers failures from GameProtect.init as well; initialized stays false, so later
            // calls try again.
            LightGameLogger.logInfo("LightGameLog", "initGpSDk() exception:" + Log.getStackTraceString(e));
        }
    }

    static void initWithDeviceInfo(Context context, AccountConfig config, String appid, String did, String extraDid) {
        GameProtectHelper.init(context, config, appid);
        // Device info is set whenever did is non-empty, even if init only logged an error;
        // extraDid may be empty.
        if (!TextUtils.isEmpty(did)) {
            LightGameLogger.logInfo("GameProtectHelper", "GameProtect.setDeviceInfo success");
            GameProtect.setDeviceInfo(did, extraDid);
        } else {
            LightGameLogger.logInfo("GameProtectHelper", "GameProtect.setDeviceInfo did is null");
        }
    }

    static void updateUserInfo(String openId) {
        // Context, config and app ID come from the global SDK accessor. The open id is passed as user
        // info with type 0.
        GameProtectHelper.init(LightGameSdk.getTtAppId().getContext(), LightGameSdk.getTtAppId().getConfig(), LightGameSdk.getTtAppId().getApAppId());
        // The user info is set whether or not init succeeded.
        GameProtect.setUserInfo(0, openId);
    }
}
