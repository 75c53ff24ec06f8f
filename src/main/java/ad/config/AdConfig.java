/*
 * Holds the settings for one ad request: context, slot ID, ad type with its numeric type ID,
 * count, orientation and a width-height size. BannerAdConfig and RewardVideoAdConfig preset the
 * size and type for their formats.
 */
package ad.config;

import android.content.Context;

public class AdConfig {

    public Context context;
    public boolean supportDeepLink = true;
    public boolean expressViewEnabled;
    /**
     * Number of ads to ask for in one request; starts at 1.
     */
    public int maxCount = 1;
    /** 1 portrait, 2 landscape */
    public int orientation = 1;
    public AdSize adSize;

    public static class AdSize {
        public int width;
        public int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum AdType {
        TYPE_BANNER(1),
        TYPE_SPLASH(3),
        TYPE_FULL_SCREEN_VIDEO(8),
        TYPE_REWARD_VIDEO(7);
        /**
         * The IDs do not follow declaration order: banner 1, splash 3, full screen video 8, reward
         * video 7.
         */
        int typeId;

        AdType(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }
    }

    public AdType adType;


    public String slotId;

}
