/*
 * Declares what a loaded reward video ad offers: attach an interaction listener and a download
 * listener, then show the ad in an activity, with or without a scene and an extra string. The
 * nested listener receives show, bar click, close, completion, error, skip and reward verification
 * events.
 */
package ad.reward.api;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

import ad.reward.listener.DownloadListener;

public interface RewardVideoAdApi extends AdMarker {

    void setRewardInteractionListener(RewardVideoAdListener listener);

    void showRewardVideoAd(Activity activity);

    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScene, String rewardExtra);

    void setDownloadListener(DownloadListener listener);

    interface RewardVideoAdListener {
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdVideoBarClick();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

    }
}
