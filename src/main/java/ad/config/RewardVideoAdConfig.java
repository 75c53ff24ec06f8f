/*
 * Presets an AdConfig for reward video with a 1080×1920 size and the reward type, and adds the
 * user, reward name, amount and media extra.
 */
package ad.config;

public class RewardVideoAdConfig extends AdConfig {
    public String userId;
    public String rewardName;
    public String mediaExtra;
    public int rewardAmount;

    public RewardVideoAdConfig() {
        adSize = new AdSize(1080, 1920);
        adType = AdType.TYPE_REWARD_VIDEO;

    }
}
