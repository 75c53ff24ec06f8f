/*
 * Checks during a drag whether the floating ball lies over the delete tip, and removes the ball
 * when it is released there. The tip is created through BuoyManager on the first drag of each
 * gesture; overlap is tested with the on-screen rectangles of both views.
 */
package com.ss.union.vapp.buoy;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ss.union.vapp.VAppStatistics;

/**
 * onDrag shows the delete tip on first use and marks hit or unhit. onTouchUp destroys the ball
 * only when it overlaps the tip, then always removes the tip.
 */
public class FloatOverlapCallback implements FloatViewCallback<FloatBall> {
    private FloatDeleteTips target;
    /**
     * Tells onTouchUp whether a tip exists for this gesture; a tap with no drag leaves it false,
     * so nothing is destroyed.
     */
    private boolean initialized = false;
    private Activity activity;

    public FloatOverlapCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * A missing view on either side counts as no overlap.
     */
    private boolean isOverlapping(FloatBall resource, FloatDeleteTips target) {
        if (resource.getView() == null || target.getView() == null) {
            return false;
        }
        return overlaps(resource.getView(), target.getView());
    }
    @Override
    public void onDrag(FloatBall view) {
        if (!initialized) {
            target = (FloatDeleteTips) BuoyManager.getInstance().showDeleteTips(activity);
            initialized = true;
        }
        if (isOverlapping(view, target)) {
            target.showHitState();
        } else {
            target.showUnhitState();
        }
    }

    @Override
    public void onTouchUp(FloatBall view) {
        if (!initialized) {
            return;
        }
        if (isOverlapping(view, target)) {
            view.destroy();
            VAppStatistics.sendCloseFloatingBall();
        }
        if (target != null) {
            target.destroy();
        }
        // Reset so the next onDrag creates a fresh tip.
        initialized = false;
    }

    @Override
    public void onTouchDown(FloatBall view) {

    }

    /**
     * Builds screen rectangles from getLocationOnScreen and measured sizes, and counts a view at
     * screen x or y 0 as not overlapping. E.g. ball at (900,1700) size 150 and tip at (400,1750)
     * size 300x200: x spans 900-1050 and 400-700 do not meet, so false.
     */
    private boolean overlaps(View view1, View view2) {
        int[] location = new int[2];
        view1.getLocationOnScreen(location);
        if(location[0]==0 || location[1] == 0)
            return false;
        Rect rect1 = new Rect(location[0], location[1],
                location[0] + view1.getMeasuredWidth(), location[1]
                + view1.getMeasuredHeight());
        view2.getLocationOnScreen(location);
        if(location[0]==0 || location[1] == 0)
            return false;
        Rect rect2 = new Rect(location[0], location[1], location[0] + view2.getMeasuredWidth(), location[1] + view2.getMeasuredHeight());
        return rect1.intersect(rect2);
    }
}
