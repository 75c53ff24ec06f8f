/*
 * Docks by the ball's centre, not its left edge; e.g. x 500 and width 150 give centre 575, above
 * 540 on a 1080 screen, so the ball goes right.
 */
package com.ss.union.vapp.buoy;

class SnapToEdgeTask implements Runnable {
    final FloatBall owner;
    SnapToEdgeTask(FloatBall owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
            int centerX = owner.layoutParams.x + owner.layout.getMeasuredWidth() / 2;
            if (centerX > owner.screenWidth / 2) {
                owner.moveToEdge(false, 0);
            } else {
                owner.moveToEdge(true, 0);
            }
            owner.autoHideTask = null;
    }
}
