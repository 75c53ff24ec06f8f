/*
 * Stand-in for the ad SDK's slot request (com.bytedance.sdk.openadsdk.AdSlot) and its builder.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Only the code id is fully public here, and the reward name and amount getters are
 * package-private; the SDK's AdSlot offers public getters such as getRewardName().
 */
public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int orientation;
    private int imageWidth;
    private int imageHeight;
    private float expressWidth;
    private float expressHeight;
    private int adCount = 1;
    private int nativeAdType;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private String mediaExtra;

    public String getCodeId() {
        return codeId;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        /**
         * Returns the builder's own slot, so setters called after build() still change it and
         * repeated builds share one object; the SDK's builder makes a new AdSlot on each build().
         */
        public AdSlot build() {
            return slot;
        }
    }
}
