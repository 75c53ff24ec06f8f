/*
 * Shows the ball icon, puts the view back in the window and queues a snap to the nearer edge 3000
 * ms later.
 */
package com.ss.union.vapp.buoy;

import android.view.View;

class ShowAndSnapTask implements Runnable {
    final FloatBall owner;

    ShowAndSnapTask(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.ballIcon.setVisibility(View.VISIBLE);
        owner.reattach();
        owner.handler.postDelayed(new SnapAfterDelayTask(this), 3000);
    }
}
