/*
 * Handles the volume-state button of the ball, which closes the ad display. In ad mode a click
 * either brings an off-screen ball back or tears the ad state down: tips hidden, red dot cleared,
 * handler tasks dropped, ball clamped, and the sector turned away from the edge and reset.
 */
package com.ss.union.vapp.buoy;

import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.vapp.VAppStatistics;

/**
 * Acts only in ad mode; clicks in other modes are ignored.
 */
class VolumeStateClickListener implements View.OnClickListener {
    final FloatBall owner;

     VolumeStateClickListener(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isAdMode()) {
            owner.layoutParams.alpha = 1.0f;
            // While out of bounds, a click only brings the ball back and schedules docking again.
            if (owner.isOutOfBounds()) {
                owner. clampToEdge();
                 owner.scheduleAutoDock();
            } else {
               owner. hideUseTips();
                owner.redDotEnabled = false;
               owner. updateRedDots();

                owner.adShowing = false;
                // Clears all pending tasks, snapTask included, before resetting the sector.
                owner.handler.removeCallbacksAndMessages(null);
               owner. clampToEdge();
               // Direction is set after clampToEdge, so it follows the edge the ball ends up at.
               owner. updateSectorDirection();
                owner.sectorLayout.setBackgroundResource(ResourceManager.getInstance().getResourceId("drawable", "lg_bg_v_float_volume"));
               // reset toggles the sector: a folded sector is opened by this call, and an open one
               // is folded.
               owner. sectorLayout.reset();
                // The close statistic is sent only from the expanded mode.
                if (owner.mode == FloatBall.DisplayMode.AD_EXPAND_MODE) {
                    VAppStatistics.sendClickCloseFloatingBall();
                }
            }

        }
    }
}
