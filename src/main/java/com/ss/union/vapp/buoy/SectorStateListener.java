/*
 * Reacts to the ball's sector opening and closing by switching display mode, drag handling, icons
 * and docking timers. canExpand and canCollapse make each event act once until the opposite event
 * arrives, so repeated calls are ignored.
 */
package com.ss.union.vapp.buoy;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.vapp.buoy.sector.SectorFrameLayout;

class SectorStateListener implements SectorFrameLayout.StateListener {
    final FloatBall owner;
    private boolean canExpand;
    private boolean canCollapse;

     SectorStateListener(FloatBall owner) {
        this.owner = owner;
        canCollapse = true;
        canExpand = true;
    }

    @Override
    public void onExpand() {
        if (!canExpand) {
            return;
        }
        owner.showUseTips();
        owner.mode = FloatBall.DisplayMode.AD_EXPAND_MODE;
        // Dragging is off while expanded, so touches reach the sector's children.
        owner.layout.setTouchEnabled(false);
        canExpand = false;
        canCollapse = true;
        owner.volumeStateIcon.setImageResource(ResourceManager.getInstance().getResourceId("drawable", "lg_float_ad_volume_close"));
        owner.sectorLayout.setBackgroundResource(ResourceManager.getInstance().getResourceId("drawable", "lg_bg_v_float_volume"));
        owner.cancelAnimator();
        // The pending snap is removed before reposting, so only one snap, due in 3000 ms, is
        // queued.
        owner.handler.removeCallbacks(owner.snapTask);
        owner.handler.postDelayed(owner.snapTask, 3000);
    }

    @Override
    public void onCollapse() {
        if (!canCollapse) {
            return;
        }
        owner.mode = FloatBall.DisplayMode.AD_COLLAPSE_MODE;
        owner.layout.setTouchEnabled(true);
        canExpand = true;
        canCollapse = false;
        owner.volumeStateIcon.setImageResource(ResourceManager.getInstance().getResourceId("drawable", "lg_float_ad_volume_open"));
        owner.sectorLayout.setBackground(null);
        // After an ad the ball docks at once; otherwise it docks 2000 ms later.
        if (owner.adShowing) {
            owner.snapToEdge(0);
        } else {
            owner.scheduleAutoDock();
        }
        owner.adShowing = false;
    }
}
