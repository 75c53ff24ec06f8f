/*
 * Re-adds the view to the window; 3000 ms later it runs the snap task when expanded, or otherwise
 * collapses the red dot and docks.
 */
package com.ss.union.vapp.buoy;

class ShowThenCollapseTask implements Runnable {
    final FloatBall owner;

    ShowThenCollapseTask(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reattach();
        if (owner.mode == FloatBall.DisplayMode.AD_EXPAND_MODE) {
            owner.handler.postDelayed(owner.snapTask, 3000);
        } else {
            owner.handler.postDelayed(new CollapseTask(this), 3000);
        }
    }
}
