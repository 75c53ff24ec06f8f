/*
 * Static pass-through: setAppId hands the string unchanged to CommonParamsUtil.setAppIdConfig and
 * keeps nothing here.
 */
package net.jalvovia;

import com.ss.union.gamecommon.util.CommonParamsUtil;

/**
 * Sets the app ID config string whose appID the common request parameters carry.
 */
public class AppIdProvider {

    public static void setAppId(String id) {
        CommonParamsUtil.setAppIdConfig(id);
    }
}
