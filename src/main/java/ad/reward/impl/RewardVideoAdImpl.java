/*
 * Wraps one TTRewardVideoAd from the ad SDK behind RewardVideoAdApi. Listeners given to it are
 * wrapped in adapters that also receive this wrapper. Both show methods log, hand the call to the
 * SDK ad and then report an ad_show analytics event tagged reward.
 */
package ad.reward.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.sdk.debug.LightGameLogger;

import ad.reward.api.RewardVideoAdApi;
import ad.reward.listener.DownloadListener;
import lib.light.game.account.common.stat.AnalyticsReporter;

public class RewardVideoAdImpl implements RewardVideoAdApi {
    private TTRewardVideoAd ttRewardVideoAd;

    /**
     * Package-private, so only code in this package creates wrappers. The SDK ad must be non-null:
     * setRewardInteractionListener and both show methods call it without a check.
     */
    RewardVideoAdImpl(TTRewardVideoAd rewardVideoAd) {
        this.ttRewardVideoAd = rewardVideoAd;
    }

    @Override
    public void setRewardInteractionListener(RewardVideoAdListener listener) {
        // RewardInteractionAdapter gets this wrapper as well as the caller's listener.
        ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionAdapter(this, listener));
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        LightGameLogger.logInfo("LightGameLog", "fun_ad 网盟广告", "showRewardVideoAd()");
        ttRewardVideoAd.showRewardVideoAd(activity);
        // Sent after the SDK show call returns, with null params and -1 as the last argument.
        AnalyticsReporter.reportAdEvent("ad_show", null, "reward", -1);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // A null listener or a null SDK ad makes this a no-op instead of throwing.
        if (null != ttRewardVideoAd && null != listener) {
            ttRewardVideoAd.setDownloadListener(new AppDownloadAdapter(this, listener));
        }
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScene, String scenes) {
        LightGameLogger.logInfo("LightGameLog", "fun_ad 网盟广告", "showRewardVideoAd()");
        ttRewardVideoAd.showRewardVideoAd(activity, ritScene, scenes);
        AnalyticsReporter.reportAdEvent("ad_show", null, "reward", -1);
    }
}
