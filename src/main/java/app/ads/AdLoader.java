/*
 * Contract for loading a rewarded video ad asynchronously. The result comes back through
 * AdLoadCallback as either the ready ad or an error code and message.
 */
package app.ads;

import ad.config.RewardVideoAdConfig;
import ad.reward.api.RewardVideoAdApi;

public interface AdLoader {
    void loadAd(RewardVideoAdConfig config, AdLoadCallback callback);

    interface AdLoadCallback {
        void onAdLoaded(RewardVideoAdApi ad);

        void onError(int errorCode, String errorMessage);
    }
}
