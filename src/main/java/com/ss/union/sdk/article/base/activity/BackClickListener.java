/*
 * Click listener that sends every tap on the back control to BaseActivity.onBackClicked, the same
 * path SwipeListener takes for a swipe.
 */
package com.ss.union.sdk.article.base.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity owner;

    BackClickListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackClicked();
    }
}
