/*
 * Loads rewarded video ads through the TTAdSdk ad manager for AdLoader callers. loadAd returns
 * early with an error until GameSdk reports that it is initialized. Otherwise buildAdSlot checks
 * the config and turns it into an AdSlot, whose code ID is reported both before and after the load
 * request is issued. The load result goes to a RewardVideoListener that holds the caller's
 * callback, so loadAd returns before any ad arrives. getInstance creates one shared instance on
 * first use.
 */
package ad.reward.impl;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.RewardVideoAdConfig;
import app.ads.AdLoader;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.sdk.debug.LightGameLogger;
import lib.light.game.account.common.stat.AnalyticsReporter;

public class AdLoaderImpl implements AdLoader {

    private static AdLoaderImpl instance;

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops a thread that waited on the lock from building a second instance.
     */
    public static AdLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (AdLoaderImpl.class) {
                if (instance == null) {
                    instance = new AdLoaderImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadAd(RewardVideoAdConfig config, AdLoadCallback callback) {
        // Fails fast with code -204 before the config is read. If callback is null, the call just
        // returns and nothing is signalled.
        if (!GameSdk.isInitialized()) {
            if (callback != null) {
                callback.onError(-204, "SDK还未初始化完成");
            }
            return;
        }
        // buildAdSlot throws IllegalArgumentException for a null config, a null context, an empty
        // slot ID or, for reward videos, an empty userId. These reach the caller before any event
        // is reported.
        AdSlot adSlot = buildAdSlot(config);
        String codeId = adSlot.getCodeId();
        //初始化代码位ID
        AnalyticsReporter.reportAdEvent(
                "init_code_id",
                codeId,
                "reward",
                -1
        );
        // The request is asynchronous: the listener later gets onError or onRewardVideoAdLoad and
        // onRewardVideoCached, and uses codeId for its own reports.
        TTAdSdk.getAdManager()
                .createAdNative(config.context.getApplicationContext())
                .loadRewardVideoAd(adSlot, new RewardVideoListener(this, callback, codeId));
        // Reported as soon as the request is issued, not when it completes. The listener reports
        // completion as ad_load_callback.
        AnalyticsReporter.reportAdEvent(
                "ad_load",
                codeId,
                "reward",
                -1
        );
    }


    /**
     * Checks the shared AdConfig fields, sets the options common to every type, then adds the
     * fields for the type chosen by adType. The casts assume adType matches the config's subclass;
     * otherwise a ClassCastException is thrown.
     */
    private AdSlot buildAdSlot(AdConfig adConfig) {
        if (adConfig == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO can't be null, please init it");
        }
        if (adConfig.context == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.context can't be null, please init it");
        }
        if (TextUtils.isEmpty(adConfig.slotId)) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.codeID can't be empty");
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adConfig.slotId)
                .setSupportDeepLink(adConfig.supportDeepLink)
                .setOrientation(adConfig.orientation);
        // adSize is dereferenced with no check, so it must be set on every config.
        builder.setImageAcceptedSize(adConfig.adSize.width, adConfig.adSize.height);
        if (adConfig.expressViewEnabled) {
            // Express views get a fixed 500 by 500 accepted size whatever adSize holds.
            builder.setExpressViewAcceptedSize(500, 500);
        }
        switch (adConfig.adType) {
            case TYPE_BANNER: {
                BannerAdConfig bannerConfig = (BannerAdConfig) adConfig;
                //需要的广告个数
                builder.setAdCount(bannerConfig.maxCount);
                builder.setNativeAdType(AdConfig.AdType.TYPE_BANNER.getTypeId());
                break;
            }
            case TYPE_REWARD_VIDEO: {
                RewardVideoAdConfig rewardVideoDTO = (RewardVideoAdConfig) adConfig;
                // Only reward videos require userId. rewardName, rewardAmount and mediaExtra are
                // passed through unchecked. Any other adType gets only the common fields.
                if (TextUtils.isEmpty(rewardVideoDTO.userId)) {
                    throw new IllegalArgumentException("rewardVideoDTO.userID can't be empty");
                }
                builder.setUserID(rewardVideoDTO.userId);
                builder.setRewardName(rewardVideoDTO.rewardName);
                builder.setRewardAmount(rewardVideoDTO.rewardAmount);
                builder.setMediaExtra(rewardVideoDTO.mediaExtra);
                break;
            }
            default:
                break;
        }
        LightGameLogger.logInfo("LightGameLog", "fun_ad 网盟广告", "codeID:" + adConfig.slotId + ",height:" + adConfig.adSize.height + ",width:" + adConfig.adSize.width);
        return builder.build();
    }

}
