/*
 * Static holder of the application context and of a weak reference to the latest activity. init
 * stores the application context, falling back to the given context when it has none, and
 * registers one lifecycle-callback instance per distinct Application. Those instances replace the
 * reference on create and resume, and clear it when the held activity is destroyed. Readers get
 * the activity or, through get, the application context as a fallback.
 */
package ext.game.base.ui.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the application context and of the current activity. init takes the
 * context the game passed to the SDK; from then on lifecycle callbacks keep the current activity
 * up to date. The activity is held weakly.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    private static volatile Context appContext;
    /**
     * Starts as an empty reference, not null, so get and the activity getters can call
     * current.get() before init.
     */
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Guarded by the init lock. A call with a different Application registers again and replaces
     * this value.
     */
    private static Application registeredApp;

    private ActivityHolder() {
    }

    /**
     * Callbacks are registered once per application.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            // An activity passed to init becomes current at once, since its own create and resume
            // callbacks may have fired before registration.
            current = new WeakReference<>((Activity) context);
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (appContext instanceof Application && appContext != registeredApp) {
            registeredApp = (Application) appContext;
            registeredApp.registerActivityLifecycleCallbacks(new ActivityHolder());
        }
    }

    /**
     * The application context, null before init.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns the same value as getContext.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The current activity if there is one, otherwise the application context.
     */
    public static Context get() {
        Activity activity = current.get();
        return activity != null ? activity : appContext;
    }

    /**
     * The activity most recently created or resumed, null when it has been destroyed.
     */
    public static Activity getActivity() {
        return current.get();
    }

    public static Activity getCurrent() {
        return current.get();
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying an older activity does not clear a newer one that
        // has since resumed.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
