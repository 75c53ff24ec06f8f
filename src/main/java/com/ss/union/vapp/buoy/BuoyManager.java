/*
 * Builds float views by reflection from a BuoyConfig and runs init, setup and attach on each, in
 * that order. Callers get a WeakBuoyHandle instead of the view itself. The handle passes show,
 * hide and destroy on to the view only while it is still reachable; once the view has been
 * collected, these calls do nothing.
 */
package com.ss.union.vapp.buoy;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import sdk.core.base.common.reflect.Reflector;

public class BuoyManager {

    private static BuoyManager instance = new BuoyManager();

    public static BuoyManager getInstance() {
        return instance;
    }

    private Map<Class<? extends BaseFloatView>, BaseFloatView> activeViews = new HashMap<>();

    public FloatView showFloatBall(Activity activity, int x, int y) {
        BuoyConfig config = new BuoyConfig(activity, FloatBall.class);
        config.setPosX(x);
        config.setPosY(y);
        return createView(config);
    }

    <T extends FloatView> T showDeleteTips(Activity activity) {
        BuoyConfig config = new BuoyConfig(activity, FloatDeleteTips.class);
        // Unwraps the handle so the caller holds the view directly. The cast is unchecked, so the
        // caller's declared type decides what T is, and the result is null if the view is already
        // gone.
        return ((WeakBuoyHandle) createView(config)).getView();
    }

    /**
     * The three lifecycle calls run in a fixed order: init takes the config, setup builds the
     * view, and attach puts it on screen.
     */
    public FloatView createView(BuoyConfig config) {
        WeakBuoyHandle buoyHandle = null;
        BaseFloatView view = (BaseFloatView) Reflector.on(config.viewClass).create().get();
        view.init(config);
        view.setup();
        view.attach();
        buoyHandle = new WeakBuoyHandle(view);
        return buoyHandle;
    }

    static class WeakBuoyHandle implements FloatView {

        /**
         * Holding the view weakly means the handle alone never keeps it reachable; other
         * references decide how long it lives.
         */
        private WeakReference<FloatView> viewRef;

        public WeakBuoyHandle(FloatView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void show() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().show();
        }

        @Override
        public void hide() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().hide();
        }

        @Override
        public void destroy() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().destroy();
        }

        /**
         * The result can be null, so callers must check it before use.
         */
        public <T extends FloatView> T getView() {
            return (T) viewRef.get();
        }
    }
}
