/*
 * Swipe-back listener for SwipeOverlayFrameLayout. Each onSwipeBack goes to
 * BaseActivity.onBackClicked, so swiping and the back control behave the same.
 */
package com.ss.union.sdk.article.base.activity;

import com.ss.union.sdk.common.ui.view.SwipeOverlayFrameLayout;

class SwipeListener implements SwipeOverlayFrameLayout.OnSwipeListener {
    final BaseActivity owner;

    SwipeListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeBack() {
        owner.onBackClicked();
    }
}
