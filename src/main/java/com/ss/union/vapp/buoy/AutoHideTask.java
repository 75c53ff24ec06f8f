package com.ss.union.vapp.buoy;

/**
 * Runnable that a FloatBall posts to fade and dock itself. The alpha change and the dock happen in
 * one run.
 */
class AutoHideTask implements Runnable {
    final FloatBall owner;

    AutoHideTask(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Untouched for a while: fade the ball and dock it half hidden at the nearer edge.
        owner.layoutParams.alpha = 0.5f;
        owner.snapToEdge(0);
    }
}
