/*
 * Delayed step posted by ShowThenCollapseTask: it turns off the ball's red dot, redraws it and
 * docks the ball at once.
 */
package com.ss.union.vapp.buoy;

class CollapseTask implements Runnable {
    final ShowThenCollapseTask owner;

     CollapseTask(ShowThenCollapseTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.redDotEnabled = false;
        owner.owner.updateRedDots();
        owner.owner.snapToEdge(0);
    }
}
