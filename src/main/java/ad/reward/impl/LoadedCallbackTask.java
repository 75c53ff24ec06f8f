/*
 * Fallback delivery of onAdLoaded, posted 500 ms after the ad loads. If CachedCallbackTask has
 * already delivered, loaded is set and this does nothing.
 */
package ad.reward.impl;

import com.ss.union.sdk.debug.LightGameLogger;

class LoadedCallbackTask implements Runnable{
    final RewardVideoListener listener;
    LoadedCallbackTask(RewardVideoListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {

        if (listener.loaded) {
            return;
        }
        LightGameLogger.logInfo(
                "LightGameLog",
                "fun_ad 网盟广告",
                "loadRewardVideoAd() 广告加载完毕并且延时500准备回调"
        );
        // Set before the callback, so a CachedCallbackTask that runs later sees the flag and
        // returns. Unlike that task, this one leaves other handler messages in place.
        listener.loaded = true;
        if (listener.callback != null) {
            listener.callback.onAdLoaded(listener.ad);
        }
    }
}
