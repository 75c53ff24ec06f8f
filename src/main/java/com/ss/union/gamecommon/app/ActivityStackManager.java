/*
 * Keeps an ordered list of live activities for the app. The list is seeded once by reflection over
 * the framework's activity table and then kept current through application lifecycle callbacks,
 * and its last entry is treated as the top activity. init and getInstance build a single instance
 * with double-checked locking, and the constructor registers that instance with the application,
 * so it must be created with a non-null context.
 */
package com.ss.union.gamecommon.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ss.union.sdk.debug.LightGameLogger;

import ext.game.base.ui.context.ActivityHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityStackManager instance;
    /**
     * Activities are appended in onActivityCreated without a duplicate check and removed when one
     * pauses while finishing or is destroyed.
     */
    private List<Activity> activities;

    private ActivityStackManager(Context context) {
        if (context == null) {
            // A null context is rejected here, and this also shows up through getInstance when no
            // activity is held.
            throw new IllegalArgumentException("context must not null");
        }
        this.activities = getAllActivities();
        // The activity that started the SDK is tracked even when the reflection finds nothing.
        if (context instanceof Activity && !this.activities.contains(context)) {
            this.activities.add((Activity) context);
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager(context);
                }
            }
        }
    }


    public Activity getTopActivity() {
        if (this.activities.size() > 0) {
            List<Activity> list = this.activities;
            // Creation order stands in for stack order: with [A, B, C] this returns C, and with an
            // empty list it returns null.
            Activity activity = list.get(list.size() - 1);
            LightGameLogger.logError("LGActivityManager", "getTopActivity: " + activity);
            return activity;
        }
        return null;
    }


    // Reads the activities already alive from ActivityThread.mActivities via reflection
    public List<Activity> getAllActivities() {
        // Any failure returns whatever was collected so far, possibly an empty list, instead of
        // throwing.
        LinkedList linkedList = new LinkedList();
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field activitiesField = cls.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // Each map value is a framework record, and its field named activity is read for the
            // instance.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) activitiesField.get(activityThread)).entrySet()) {
                Object value = entry.getValue();
                Field activityField = value.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                linkedList.add((Activity) activityField.get(value));
            }
            return linkedList;
        } catch (Throwable th) {
            th.printStackTrace();
            return linkedList;
        }
    }


    public void finishAll() {
        List<Activity> list = this.activities;
        if (list != null) {
            // finish is requested on each entry, but the list is not cleared here; entries leave
            // only as the lifecycle callbacks arrive.
            for (Activity activity : list) {
                activity.finish();
            }
        }
    }


    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.activities.add(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        // Removing on pause when the activity is finishing drops it before destroy, so
        // getTopActivity stops returning it sooner; the destroy callback then finds nothing to
        // remove.
        if (activity.isFinishing()) {
            this.activities.remove(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    public static ActivityStackManager getInstance() {
        // Builds the instance lazily from the held activity when init has not run yet.
        if (instance == null) {
            init(ActivityHolder.getActivity());
        }
        return instance;
    }
}
