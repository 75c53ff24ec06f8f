/*
 * Forwards the end of the right snap animation to FloatBall.onSnapEnd. Android also calls
 * onAnimationEnd after a cancel, so onSnapEnd runs then too.
 */
package com.ss.union.vapp.buoy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the ball has snapped to the right edge after a drag.
 */
class RightSnapListener extends AnimatorListenerAdapter {
    final FloatBall owner;

    RightSnapListener(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onSnapEnd();
    }
}
