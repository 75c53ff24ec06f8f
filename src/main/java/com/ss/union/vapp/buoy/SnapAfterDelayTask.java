/*
 * Docks the ball at the nearer edge with no delay; ShowAndSnapTask posts it.
 */
package com.ss.union.vapp.buoy;

class SnapAfterDelayTask implements Runnable {
    final ShowAndSnapTask owner;

    SnapAfterDelayTask(ShowAndSnapTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.snapToEdge(0);
    }
}
