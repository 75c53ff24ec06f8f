/*
 * Stand-in for a loaded rewarded video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd). Shown
 * once: show, video complete, reward verify (the slot's reward) and close go to the interaction
 * listener on the main thread; without a live activity the video fails. It offers no app
 * download, so a download listener only hears that the download is idle.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void setDownloadListener(final TTAppDownloadListener l) {
        // Only onIdle is ever sent, once, because no app download happens in this stub; the real
        // SDK reports download progress to this listener for ads that offer an app.
        new Handler(Looper.getMainLooper()).post(l::onIdle);
    }

    public void showRewardVideoAd(Activity activity) {
        showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
    }

    public void showRewardVideoAd(final Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final RewardAdInteractionListener l = listener;
        final boolean again = shown;
        shown = true;
        if (l == null || again) {
            return;
        }
        // Unlike a real rewarded video, nothing is played: show, video complete, a verified reward
        // and close all fire in one main-thread task, and the scene arguments are ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }
}
