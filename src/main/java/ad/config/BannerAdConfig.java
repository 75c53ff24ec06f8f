/*
 * Presets an AdConfig for banners with a 600×257 size and the banner type.
 */
package ad.config;

public class BannerAdConfig extends AdConfig {

    public BannerAdConfig() {
        adSize = new AdSize(600, 257);
        adType = AdType.TYPE_BANNER;
    }

}
