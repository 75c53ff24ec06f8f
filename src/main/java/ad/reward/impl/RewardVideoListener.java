/*
 * Receives the result of one loadRewardVideoAd request and delivers a loaded ad to the caller at
 * most once, or passes on an error. On load it wraps the SDK ad and schedules LoadedCallbackTask
 * 500 ms later on a main-looper handler. If the video finishes caching first, CachedCallbackTask
 * delivers sooner and clears the handler. Both tasks read ad, handler and callback from this
 * object and share the loaded flag.
 */
package ad.reward.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ads.AdLoader;
import com.ss.union.sdk.debug.LightGameLogger;
import lib.light.game.account.common.stat.AnalyticsReporter;

class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
    final AdLoaderImpl loader;
    final AdLoader.AdLoadCallback callback;
    final String codeId;

    /**
     * Volatile so that the check in onRewardVideoCached sees writes made by the main-thread tasks.
     */
    volatile boolean loaded;
    RewardVideoAdImpl ad;
    Handler handler;

    RewardVideoListener(AdLoaderImpl loader, AdLoader.AdLoadCallback callback, String codeId) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        loaded = false;
        // Bound to the main looper, so both tasks, and with them onAdLoaded, run on the main
        // thread whatever thread the SDK calls from.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // A null message is replaced with an empty string, so callers always get a non-null
        // message.
        if (errorMessage == null) {
            errorMessage = "";
        }
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
        AnalyticsReporter.reportAdEvent(
                "ad_load_callback",
                codeId,
                "reward",
                0
        );
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        LightGameLogger.logInfo("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() AdLoaded");
        // Stored before the delayed task is scheduled. The tasks hand this wrapper, not the raw
        // SDK ad, to onAdLoaded.
        ad = new RewardVideoAdImpl(ttRewardVideoAd);
        AnalyticsReporter.reportAdEvent(
                "ad_load_callback",
                codeId,
                "reward",
                1
        );
        // 延时500ms回调，若期间缓存完成则由缓存回调提前通知
        handler.postDelayed(new LoadedCallbackTask(this), 500);
    }


    @Override
    public void onRewardVideoCached() {
        LightGameLogger.logInfo("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() Cached");
        // Ignored if the load callback has not yet set ad, since there is nothing to deliver, or
        // if delivery already happened. Posting keeps delivery on the main thread.
        if (ad != null && !loaded) {
            handler.post(new CachedCallbackTask(this));
        }
    }
}
