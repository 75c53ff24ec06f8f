/*
 * Reads the enable_sandbox value through ConfigUtils, using the context ActivityHolder gives.
 */
package com.ss.union.gamecommon.util;

import ext.game.base.ui.context.ActivityHolder;

/**
 * A game runs against the sandbox server when its manifest says
 * <meta-data android:name="enable_sandbox" android:value="true"/>.
 */
public class SandboxUtil {
    public static boolean isSandbox() {
        Object value = ConfigUtils.getValue(ActivityHolder.getContext(), "enable_sandbox");
        // toString lets both a Boolean true and the string "true" count; any other value, or none,
        // is false.
        return value != null && "true".equals(value.toString());
    }
}
