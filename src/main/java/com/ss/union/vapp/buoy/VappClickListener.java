package com.ss.union.vapp.buoy;

import android.view.View;

import com.ss.union.vapp.VAppStatistics;

/**
 * Click handler for the ad entry of the ball. Unlike BallClickListener, it ignores the
 * out-of-bounds state and always records the ad click before opening the V app page.
 */
class VappClickListener implements View.OnClickListener {
    final FloatBall owner;
    VappClickListener(FloatBall owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Records the click statistic before openVappActivity runs.
        VAppStatistics.sendClickFloatingBallAd();
        owner.openVappActivity();
    }
}
