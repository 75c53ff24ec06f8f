/*
 * Base fragment that keeps its resumed, viewCreated and destroyed flags in step with the fragment
 * lifecycle and relays pause, resume, stop and destroy to registered FragmentListener objects.
 * Views are found by resource name through ResourceManager rather than by compile-time ids.
 */
package com.ss.union.gamecommon.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.gamecommon.util.ObserverList;
import com.ss.union.gamecommon.util.ResourceManager;

import app.ui.ViewHelper;

public abstract class AbsFragment extends Fragment {
    protected boolean resumed;
    protected boolean viewCreated;
    protected boolean destroyed;
    /**
     * Null entries are skipped in every relay, and the list is emptied after onDestroy so
     * listeners are not kept past the fragment.
     */
    private ObserverList<FragmentListener> listeners = new ObserverList<>();

    /**
     * Resolves the id by name under the "id" type at run time, then looks it up under the given
     * view.
     */
    public <T extends View> T findViewByName(View view, String name) {
        return view.findViewById(ResourceManager.getInstance().getIdentifier("id", name));
    }

    public boolean isViewCreated() {
        return this.viewCreated;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reset on each create, so a reused instance starts with all three flags false.
        this.resumed = false;
        this.viewCreated = false;
        this.destroyed = false;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.viewCreated = false;
        this.destroyed = true;
        if (!this.listeners.isEmpty()) {
            for (FragmentListener fragmentListener : this.listeners) {
                if (fragmentListener != null) {
                    fragmentListener.onDestroy();
                }
            }
            // Clearing after the relay means each listener gets onDestroy at most once from this
            // fragment.
            this.listeners.clear();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Only viewCreated changes here; resumed and destroyed are left to onStop and onDestroy.
        this.viewCreated = false;
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
        if (!this.listeners.isEmpty()) {
            for (FragmentListener fragmentListener : this.listeners) {
                if (fragmentListener != null) {
                    fragmentListener.onPause();
                }
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        this.resumed = true;
        if (!this.listeners.isEmpty()) {
            for (FragmentListener fragmentListener : this.listeners) {
                if (fragmentListener != null) {
                    fragmentListener.onResume();
                }
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            // A marker boolean is written into any non-null bundle before the superclass saves its
            // own state.
            bundle.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        super.onStop();
        // resumed is cleared in onStop, not in onPause, so it stays true while the fragment is
        // paused but still started.
        this.resumed = false;
        if (!this.listeners.isEmpty()) {
            for (FragmentListener fragmentListener : this.listeners) {
                if (fragmentListener != null) {
                    fragmentListener.onStop();
                }
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewCreated = true;
    }

    public ViewHelper bindView(View view, String idName) {
        return new ViewHelper(view.findViewById(ResourceManager.getInstance().getIdentifier("id", idName)));
    }
}
