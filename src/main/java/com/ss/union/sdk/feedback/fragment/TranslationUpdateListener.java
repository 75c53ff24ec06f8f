/*
 * Applies each frame of the fragment's keyboard animation. It slides the content view vertically
 * and, when a new body height is given, resizes the body, both scaled by the animator's 0-to-1
 * fraction. Frames are abandoned once the window's top edge sits anywhere but 0 on screen.
 */
package com.ss.union.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LGUserFeedbackFragment fragment;
    final int[] location;
    final float startTranslation;
    final float translationDelta;
    final int targetHeight;
    final int startHeight;
    final int heightDelta;

    TranslationUpdateListener(LGUserFeedbackFragment fragment, int[] location, float startTranslation,
            float translationDelta, int targetHeight, int startHeight, int heightDelta) {
        this.fragment = fragment;
        this.location = location;
        this.startTranslation = startTranslation;
        this.translationDelta = translationDelta;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            // Reset before each read, so a null decor view leaves 0 and the frame goes ahead.
            this.location[1] = 0;
            if (this.fragment.decorView != null) {
                this.fragment.decorView.getLocationOnScreen(this.location);
            }
            // Stop once the window is no longer at the top of the screen
            if (this.location[1] != 0) {
                animation.cancel();
                return;
            }
            float factor = ((Float) animation.getAnimatedValue()).floatValue();
            // Example: start 0, delta -300 and fraction 0.5 give translationY -150.
            this.fragment.contentView.setTranslationY(this.startTranslation + (this.translationDelta * factor));
            // A target of 0, as in landscape or before any height was saved, or an unchanged
            // height leaves the body size alone.
            if (this.targetHeight != 0 && this.startHeight != this.targetHeight) {
                // Example: start 500, delta 214 and fraction 0.5 give 607 px.
                int newHeight = (int) (((float) this.startHeight) + (((float) this.heightDelta) * factor));
                ViewGroup.LayoutParams params = this.fragment.bodyView.getLayoutParams();
                params.height = newHeight;
                this.fragment.bodyView.setLayoutParams(params);
            }
        } catch (Throwable th) {
        }
    }
}
