/*
 * Forwards the end of the left snap animation to FloatBall.onSnapEnd. It shares that handler with
 * RightSnapListener, so both edges finish the same way.
 */
package com.ss.union.vapp.buoy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the ball has snapped to the left edge after a drag.
 */
class LeftSnapListener extends AnimatorListenerAdapter {
    final FloatBall owner;

    LeftSnapListener(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onSnapEnd();
    }
}
