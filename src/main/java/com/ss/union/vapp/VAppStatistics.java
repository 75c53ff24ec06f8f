/*
 * Reports floating-ball, ad-free and binding-window events to AnalyticsReporter. Each public
 * method fixes one category and action pair and sends it through sendEvent.
 */
package com.ss.union.vapp;

import lib.light.game.account.common.stat.AnalyticsReporter;

public class VAppStatistics {

    public static void sendCloseFloatingBall() {
        // The close and click actions each get their own category, while the ad variant reuses
        // "click_floating".
        sendEvent("close_floating", "close_floating_ball");
    }

    public static void sendClickFloatingBall() {
        sendEvent("click_floating", "click_floating_ball");
    }

    public static void sendClickFloatingBallAd() {
        sendEvent("click_floating", "click_floating_ball_ad");
    }

    public static void sendClickAdFree() {
        sendEvent("ad_free", "click_ad_free");
    }

    public static void sendClickCloseFloatingBall() {
        sendEvent("ad_free", "click_close_floating_ball");
    }

    /**
     * The Gv and Vg methods share a category and differ only in the action suffix, so each window
     * variant is counted apart.
     */
    public static void sendBindingWindowShowGv() {
        sendEvent("binding_window", "binding_window_show_gv");
    }

    public static void sendBindingWindowShowVg() {
        sendEvent("binding_window", "binding_window_show_vg");
    }

    public static void sendClickThinkGv() {
        sendEvent("click_think", "click_think_gv");
    }

    public static void sendClickThinkVg() {
        sendEvent("click_think", "click_think_vg");
    }

    public static void sendClickConfirmGv() {
        sendEvent("click_confirm", "click_confirm_gv");
    }

    public static void sendClickConfirmVg() {
        sendEvent("click_confirm", "click_confirm_vg");
    }

    /**
     * Uses the binding_window category with its own action, so it is counted apart from the Gv and
     * Vg shows.
     */
    public static void sendAlreadyBindingWindow() {
        sendEvent("binding_window", "already_binding_window");
    }

    /**
     * All events go out with the same first argument, "Light_GAME".
     */
    private static void sendEvent(String category, String action) {
        AnalyticsReporter.report("Light_GAME", category, action);
    }

}
