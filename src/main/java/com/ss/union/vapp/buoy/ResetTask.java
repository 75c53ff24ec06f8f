/*
 * Returns the ball to a docked ad state: it hides use tips, marks the ad as showing, turns off the
 * red dot, clamps the ball to an edge and resets the sector.
 */
package com.ss.union.vapp.buoy;

class ResetTask implements Runnable {
    final FloatBall owner;

     ResetTask(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideUseTips();
        owner.adShowing = true;
        owner.redDotEnabled = false;
        owner.updateRedDots();
       owner.clampToEdge();
        owner.updateSectorDirection();
        owner.sectorLayout.reset();

    }
}
