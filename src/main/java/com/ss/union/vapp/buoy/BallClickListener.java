package com.ss.union.vapp.buoy;

import android.view.View;

import com.ss.union.vapp.VAppStatistics;

/**
 * Handles taps on the floating ball itself. A tap on a ball sitting partly off screen pulls it
 * back inside and schedules the auto-dock again. A tap on a ball in bounds records the click
 * statistic and opens the V app page.
 */
class BallClickListener implements View.OnClickListener {
    final FloatBall owner;

     BallClickListener(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any click restores full opacity. An out-of-bounds click only clamps back and does not
        // open.
        owner.layoutParams.alpha = 1.0f;
        if (owner.isOutOfBounds()) {
            owner.clampToEdge();
            owner.scheduleAutoDock();
        } else {
            VAppStatistics.sendClickFloatingBall();
            owner.openVappActivity();
        }
    }
}
