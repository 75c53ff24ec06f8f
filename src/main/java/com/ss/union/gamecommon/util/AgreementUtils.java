/*
 * Reads a stored flag from the lg_init_config preferences of whatever context ActivityHolder
 * holds.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

import ext.game.base.ui.context.ActivityHolder;

/**
 * Whether the user has accepted the privacy policy; the init flow stores the answer.
 */
public class AgreementUtils {
    public static boolean isAgreed() {
        Context context = ActivityHolder.getContext();
        // No context yet and no stored answer both read as not agreed.
        return context != null && context.getSharedPreferences("lg_init_config", Context.MODE_PRIVATE)
                .getBoolean("key_is_agree_privacy_policy", false);
    }
}
