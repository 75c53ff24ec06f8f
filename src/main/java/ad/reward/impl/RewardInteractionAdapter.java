/*
 * Relays playback events from the SDK's reward ad to the app's RewardVideoAdListener, and reports
 * analytics for close, show and video error. Show and video error both report "ad_show_callback"
 * and differ only in the last argument: 1 for a show and 0 for an error. Close reports -1. None of
 * these reports carries a code ID, unlike the loader's reports.
 */
package ad.reward.impl;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.reward.api.RewardVideoAdApi;
import lib.light.game.account.common.stat.AnalyticsReporter;

class RewardInteractionAdapter implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoAdImpl ad;
    /**
     * Must be non-null, because every event dereferences it without a check.
     */
    final RewardVideoAdApi.RewardVideoAdListener callback;

    RewardInteractionAdapter(RewardVideoAdImpl ad, RewardVideoAdApi.RewardVideoAdListener callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onAdClose() {
        // The app callback runs before the report, so if it throws, the close is not reported.
        callback.onAdClose();
        //广告关闭
        AnalyticsReporter.reportAdEvent(
                "ad_close",
                null,
                "reward",
                -1
        );
    }


    @Override
    public void onAdShow() {
        callback.onAdShow();
        AnalyticsReporter.reportAdEvent(
                "ad_show_callback",
                null,
                "reward",
                1
        );
    }

    @Override
    public void onAdVideoBarClick() {
        callback.onAdVideoBarClick();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
    }

    @Override
    public void onSkippedVideo() {
        callback.onSkippedVideo();
    }

    @Override
    public void onVideoComplete() {
        callback.onVideoComplete();
    }

    @Override
    public void onVideoError() {
        callback.onVideoError();
        AnalyticsReporter.reportAdEvent(
                "ad_show_callback",
                null,
                "reward",
                0
        );
    }
}
