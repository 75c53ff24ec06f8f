/*
 * Recomputes the ball's start position from the current screen size, applies it with NO_LIMITS
 * set, then queues auto-docking.
 */
package com.ss.union.vapp.buoy;

import android.view.WindowManager;

class InitPositionTask implements Runnable {
    final FloatBall owner;

    InitPositionTask(FloatBall owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.screenWidth = BaseFloatView.getScreenWidth(owner.activity);
        owner.screenHeight = BaseFloatView.getScreenHeight(owner.activity);
        if (owner.isAdMode()) {
            // In ad mode, x sits a fixed 106 dp from the right edge; e.g. 1080 wide at density 3
            // gives 1080 - 318 = 762.
            owner.layoutParams.x = owner.screenWidth - DisplayUtil.dpToPx(106);
        } else {
            owner.layoutParams.x = owner.screenWidth - owner.layout.getMeasuredWidth() - DisplayUtil.dpToPx(8);
        }
        owner.layoutParams.y = owner.screenHeight / 3 - owner.layout.getMeasuredHeight() / 2;
        owner.layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        owner.updateView();
        owner.scheduleAutoDock();

    }
}
