/*
 * Offers two navigation helpers. One handles back and prefers popping a fragment back stack over
 * finishing the activity. The other is a builder that fills one Intent and launches it, using its
 * context both for the component in setTarget and for the launch in start.
 */
package game.sdk.core.module.common.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Starts an activity with extras: Router.Builder.from(context), setTarget, putExtra, start.
 */
public class Router {

    /**
     * Back on an activity: with popStack, a fragment back stack entry is popped first; otherwise,
     * or when the stack is empty, the activity finishes if finish is set.
     */
    public static void handleBack(Activity activity, boolean finish, boolean popStack) {
        if (activity == null) {
            return;
        }
        // Only a FragmentActivity with at least one back stack entry pops. In that case finish is
        // ignored even when it is true.
        if (popStack && activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
            return;
        }
        if (finish) {
            activity.finish();
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Each builder owns one Intent. Calling start twice launches it twice, with the new-task
         * flag already set from the first call.
         */
        private final Intent intent = new Intent();

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder setTarget(Class<? extends Activity> target) {
            intent.setClass(context, target);
            return this;
        }

        public Builder putExtra(String key, int value) {
            // Repeating a key keeps the last value, across all putExtra overloads.
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, String[] value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * From a context that is not an activity, the target starts in a new task.
         */
        public void start() {
            // On Android, starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
