/*
 * Forwards only the end of the slide-out animation to a wrapped listener, so the exit step runs
 * once the panel has finished sliding away.
 */
package com.ss.union.sdk.feedback.fragment;

import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {
    final LGUserFeedbackFragment fragment;
    final Animation.AnimationListener listener;

    ChainedAnimationListener(LGUserFeedbackFragment fragment, Animation.AnimationListener animationListener) {
        this.fragment = fragment;
        this.listener = animationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passes null instead of the finished animation, so the wrapped listener cannot rely on
        // its argument.
        this.listener.onAnimationEnd(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
