/*
 * Runs a rewarded video through the ad service. After init, loadAd with a fixed slot hands one
 * RewardVideoAdApi to loadCallback. The test sets a listener that logs each callback as a word in
 * events, shows the ad and checks the full order. Load errors land in the same events list, which
 * is how the before-init case is checked.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.config.RewardVideoAdConfig;
import ad.reward.api.RewardVideoAdApi;
import app.ads.AdLoader;

/** Rewarded video through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdJobTest extends UiTestSupport {
    /**
     * Load errors and ad callbacks share one list, so a single string comparison checks their
     * combined order.
     */
    private final List<String> events = new ArrayList<>();
    private final List<RewardVideoAdApi> loaded = new ArrayList<>();

    private final AdLoader.AdLoadCallback loadCallback = new AdLoader.AdLoadCallback() {
        @Override
        public void onAdLoaded(RewardVideoAdApi ad) {
            loaded.add(ad);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            events.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    private RewardVideoAdConfig slot() {
        RewardVideoAdConfig config = new RewardVideoAdConfig();
        config.context = game;
        config.slotId = "901";
        config.userId = "player";
        config.rewardName = "gold";
        // The amount and name come back through onRewardVerify, giving "reward true 50 gold".
        config.rewardAmount = 50;
        return config;
    }

    @Test
    public void loadShowAndReward() throws Exception {
        startSdk(1);
        await(GameSdk::isInitialized);
        GameSdk.getSettings().loadAd(slot(), loadCallback);
        await(() -> loaded.size() == 1);
        // A second second of looper time must not deliver a second ad for the same load.
        runFor(1000);
        assertEquals(1, loaded.size());

        RewardVideoAdApi ad = loaded.get(0);
        ad.setRewardInteractionListener(new RewardVideoAdApi.RewardVideoAdListener() {
            public void onRewardVerify(boolean verify, int amount, String name) {
                events.add("reward " + verify + " " + amount + " " + name);
            }

            public void onAdVideoBarClick() {
                events.add("bar");
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onVideoError() {
                events.add("video error");
            }

            public void onSkippedVideo() {
                events.add("skipped");
            }
        });
        ad.showRewardVideoAd(game);
        // 100 ms of looper time lets the whole sequence from show to close run.
        runFor(100);
        assertEquals("[show, complete, reward true 50 gold, close]", events.toString());
    }

    @Test
    public void loadBeforeInitGivesMinus204() throws Exception {
        // The game starts without startSdk, so the SDK is not initialized.
        game = startGame();
        GameSdk.getSettings().loadAd(slot(), loadCallback);
        // Checked right after the call with no waiting: the -204 error reaches onError
        // synchronously, and no ad is loaded.
        assertEquals("[error -204]", events.toString());
        assertEquals(0, loaded.size());
    }
}
