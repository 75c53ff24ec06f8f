package com.ss.union.vapp.buoy;

import android.animation.ValueAnimator;

/**
 * Moves the owner's window sideways on each animation frame by writing the animated value straight
 * into layoutParams.x and then refreshing the view, so the animator must produce Integer values.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseFloatView owner;
    final int fromX;
    final int toX;

    AnimationUpdateListener(BaseFloatView owner, int fromX, int toX) {
        this.owner = owner;
        this.fromX = fromX;
        this.toX = toX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.layoutParams.x = (Integer) animation.getAnimatedValue();
        owner.updateView();
    }
}
