/*
 * Runs on the main thread once the reward video has cached, and delivers onAdLoaded ahead of the
 * delayed LoadedCallbackTask. It shares the listener's loaded flag with that task, so the ad is
 * delivered at most once.
 */
package ad.reward.impl;

import com.ss.union.sdk.debug.LightGameLogger;

class CachedCallbackTask implements Runnable {
    final RewardVideoListener listener;
    CachedCallbackTask(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        //缓存完毕
        LightGameLogger.logInfo(
                "LightGameLog",
                "fun_ad 网盟广告",
                "loadRewardVideoAd() 缓存完毕 准备回调"
        );
        // Both tasks run on the main looper, so this check and the set below cannot interleave
        // with LoadedCallbackTask.
        if (listener.loaded) {
            return;
        }
        listener.loaded = true;
        if (listener.callback != null) {
            listener.callback.onAdLoaded(listener.ad);
        }
        // Clears everything queued on the listener's handler, including the pending 500 ms
        // LoadedCallbackTask, so the fallback never runs after an early delivery.
        listener.handler.removeCallbacksAndMessages(null);
    }
}
