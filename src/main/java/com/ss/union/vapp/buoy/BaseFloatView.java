/*
 * Keeps a draggable view floating over the bound activity in its own window, added through
 * WindowManager, while subclasses supply the content in createView. Calls go in order: init(host)
 * binds the activity, builds the NoScrollFrameLayout wired to the touch proxy and fetches the
 * WindowManager; setup() builds the content, sets the starting layout params and calls onCreated;
 * attach() adds the window. Touches run from the layout to TouchProxy and back into onTouchDown,
 * onDrag and onTouchUp, which move layoutParams. moveToEdge animates x to a half-hidden spot on
 * either side. A main-looper handler holds every delayed task, and destroy clears it before it
 * removes the window.
 */
package com.ss.union.vapp.buoy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ss.union.gamecommon.util.UIUtils;
import com.ss.union.vapp.VAppLog;

import ext.game.base.ui.context.ActivityHolder;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements FloatView, TouchProxy.TouchListener {
    /**
     * Set by bindHost, which also takes the activity from it; destroy nulls both.
     */
    protected BuoyConfig host;
    protected Activity activity;
    /**
     * Shared with subclasses and the delayed tasks: x and y are the window position in pixels, and
     * changes apply only when updateView, onDrag or the window manager is called.
     */
    protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Main-looper handler for every delayed task, so destroy and clearHandler can drop them all
     * with one call.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected int screenWidth;
    protected int screenHeight;
    private WindowManager windowManager;
    /**
     * Running docking animation; cancelAnimator removes the set's listeners before cancelling so
     * no end or cancel callback of the set runs.
     */
    private Animator animator;
    private Interpolator interpolator = new DecelerateInterpolator();
    protected TouchProxy touchProxy = new TouchProxy(this);
    protected NoScrollFrameLayout layout;
    private boolean draggable = true;
    /**
     * Set by attach; destroy removes the window only when this is true.
     */
    private boolean attached = false;
    /**
     * While true, attach registers an ActivityLifecycleHandler that shows, hides and destroys the
     * view with the activity.
     */
    private boolean followActivityLifecycle = true;

    /**
     * Width in pixels: getRealSize on API 17 and later counts system bars, older releases use
     * getSize, and display metrics are the fallback when no WindowManager is returned.
     */
    public static int getScreenWidth(Activity c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return c.getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Same rules as getScreenWidth, applied to height.
     */
    public static int getScreenHeight(Activity c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return c.getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    @Override
    public void destroy() {
        // Pending tasks are dropped first so none runs against the removed window; any failure is
        // printed and logged rather than thrown.
        try {
            handler.removeCallbacksAndMessages(null);
            // Removal is attempted only once attach has run.
            if (attached) {
                windowManager.removeViewImmediate(layout);
            }
            cancelAnimator();
            activity = null;
            host = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VAppLog.logInfo(getLogTag(), "destroy  " + getLogTag());
        }
    }


    protected String getLogTag() {
        return "BaseFloatView";
    }

    /**
     * init must run first, since createView and initLayoutParams use layout and activity.
     */
    protected void setup() {
        createView();
        initLayoutParams();
        onCreated();
    }

    protected void attach() {
        try {
            windowManager.addView(layout, layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VAppLog.logInfo(getLogTag(), "add  " + getLogTag());
        }
        attached = true;
        if (followActivityLifecycle) {
            // Each attach registers a new handler; it holds the activity and view weakly and
            // unregisters itself when that activity is destroyed.
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(activity, this));
        }

    }

    public View getView() {
        return layout;
    }

    protected abstract void createView();

    protected void onCreated() {
    }

    /**
     * TYPE_APPLICATION attaches the window to the activity, FLAG_NOT_FOCUSABLE leaves key input to
     * the activity, and FLAG_LAYOUT_NO_LIMITS lets the window sit partly off screen. The layout is
     * measured with UNSPECIFIED specs to get its natural size before it is shown.
     */
    protected void initLayoutParams() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        screenWidth = getScreenWidth(activity);
        // Height comes from UIUtils for the activity held by ActivityHolder, not from the bound
        // activity.
        screenHeight = UIUtils.getScreenHeight(ActivityHolder.getActivity(), true);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);
        // Right edge minus 8 dp; e.g. width 1080, measured width 150, density 3 gives 1080 - 150 -
        // 24 = 906.
        layoutParams.x = screenWidth - layout.getMeasuredWidth() - DisplayUtil.dpToPx(8);
        // Centres the view on one third of the height; e.g. 1920 high and 150 tall gives 640 - 75
        // = 565.
        layoutParams.y = screenHeight / 3 - layout.getMeasuredHeight() / 2;
    }

    /**
     * Falls back to removeView when removeViewImmediate throws, and ignores a second failure;
     * reattach adds the layout back with the current layoutParams.
     */
    protected void detach() {
        try {
            windowManager.removeViewImmediate(layout);
        } catch (Throwable throwable) {
            try {
                windowManager.removeView(layout);
            } catch (Throwable throwable1) {
            }
        }
    }

    protected void reattach() {
        try {
            windowManager.addView(layout, layoutParams);
        } catch (Throwable throwable) {
        }
    }

    protected void updateView() {
        try {
            windowManager.updateViewLayout(layout, layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VAppLog.logInfo(getLogTag(), "updateView fail: " + throwable.getMessage());
        }
    }

    @Override
    public void hide() {
        try {
            layout.setVisibility(View.GONE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VAppLog.logInfo(getLogTag(), "hide  " + getLogTag());
        }
    }

    @Override
    public void show() {
        try {
            layout.setVisibility(View.VISIBLE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VAppLog.logInfo(getLogTag(), "hide  " + getLogTag());
        }
    }

    /**
     * Only the layout gates touches: when false it uses plain FrameLayout handling and never
     * reaches TouchProxy.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        layout.setTouchEnabled(draggable);
    }

    /**
     * Compares the left edge x, not the centre, with half the width; e.g. x 500 on a 1080 screen
     * is below 540, so the view goes left.
     */
    protected void snapToEdge(int delay) {
        if (layoutParams.x < screenWidth / 2) {
            moveToEdge(true, delay);
        } else {
            moveToEdge(false, delay);
        }
    }

    protected void scheduleAutoDock() {
        // Cleared by onTouchDown through clearHandler if the user touches within 2000 ms.
        handler.postDelayed(new AutoDockTask(this), 2000);
    }
    protected void cancelAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
    protected void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    protected void init(BuoyConfig host) {
        bindHost(host);
        layout = new NoScrollFrameLayout(activity);
        layout.setTouchProxy(touchProxy);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }
    protected void bindHost(BuoyConfig host) {
        this.host = host;
        activity = host.activity;
    }
    @Override
    public void onTouchDown(int x, int y) {
        // Clearing NO_LIMITS keeps the window on screen while dragging; the flag takes effect on
        // the next updateViewLayout in onDrag. Running animations and pending tasks are stopped so
        // they do not move the view during the drag.
        layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        cancelAnimator();
        clearHandler();
    }

    @Override
    public void onTouchUp(int x, int y) {
    }
    @Override
    public void onDrag(int x, int y, int dx, int dy) {
        // dx and dy are raw screen deltas from TouchProxy, applied pixel for pixel.
        layoutParams.x += dx;
        layoutParams.y += dy;
        windowManager.updateViewLayout(layout, layoutParams);
    }
    protected Animator animateTo(int x) {
        return animateTo(x, 0);
    }
    protected void moveToEdge(boolean toLeftEdge, int delay) {
        // The position before docking is stored, then NO_LIMITS is set so the half-hidden target
        // is not clamped.
        BallPositionStore.setPosX(layoutParams.x);
        BallPositionStore.setPosY(layoutParams.y);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (toLeftEdge) {
            // Uses the laid-out width; e.g. width 150 docks at x -75 on the left, or 1080 - 75 =
            // 1005 on the right.
            animateTo(-layout.getWidth() / 2, delay);
        } else {
            animateTo(screenWidth - layout.getWidth() / 2, delay);
        }
    }
    /**
     * Cancels any earlier animation, then animates x from its current value over 100 ms with
     * deceleration after the given delay; the set is kept so cancelAnimator can stop it.
     */
    protected Animator animateTo(int x, long delay) {
        cancelAnimator();
        int fromX = layoutParams.x;
        ValueAnimator xAnimator = ValueAnimator.ofInt(fromX, x);
        xAnimator.addUpdateListener(new AnimationUpdateListener(this, fromX, x));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnimator);
        set.setInterpolator(interpolator);
        set.setDuration(100);
        set.setStartDelay(delay);
        set.start();
        animator = set;
        return animator;
    }

    /**
     * Weak references keep the Application's registration from holding the activity or view alive.
     * Events from other activities are skipped by an identity check against the bound one.
     */
    private static class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        private WeakReference<FloatView> viewRef;
        private WeakReference<Activity> activityRef;

        public ActivityLifecycleHandler(Activity activity, FloatView view) {
            viewRef = new WeakReference<>(view);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activityRef == null) {
                return;
            }
            // A collected activity returns null, never matches, and so ends handling here.
            if (activityRef.get() != activity) {
                return;
            }
            FloatView view = viewRef.get();
            if (view != null) {
                view.show();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityRef == null) {
                return;
            }
            if (activityRef.get() != activity) {
                return;
            }
            FloatView view = viewRef.get();
            if (view != null) {
                view.hide();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * Destroys the view when its activity is destroyed and unregisters itself, so this handler
         * reacts only once.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef == null) {
                return;
            }
            if (activityRef.get() != activity) {
                return;
            }
            FloatView view = viewRef.get();
            if (view != null) {
                try {
                    view.destroy();
                } catch (Exception e) {
                    VAppLog.logInfo("float View destroy fail:" + e.getMessage());
                }
            }
            if (activity != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}
