/*
 * Hosts a stack of child pages inside one dialog. bindEvents builds the first page from the
 * arguments bundle and extraData through FragmentFactory and installs it with switchFragment;
 * later pages are added on top with slide animations and a back-stack entry, hiding the page
 * below. Back presses and popOrDismiss pop that stack, and the dialog is dismissed once one page
 * remains. Window settings are read from argument keys, falling back to the base class.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import app.dialog.DialogBuilder;
import app.dialog.FragmentFactory;
import com.ss.union.gamecommon.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {
    private BaseFragment currentFragment;
    /**
     * Handed to FragmentFactory with the arguments when bindEvents builds the first page.
     */
    private Object extraData;

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * With two or more pages stacked, popping removes the top one and re-shows the page hidden
     * beneath it; with one or zero the dialog itself closes.
     */
    public void popOrDismiss() {
        if (getChildFragments().size() > 1) {
            getChildFragmentManager()
                    .popBackStack();
        } else {
            dismiss();
        }
    }

    /**
     * Scratch bundle reused by the pre-O probe: each index is written under one key so getFragment
     * can look it up.
     */
    private final Bundle fragmentKeyBundle = new Bundle();

    private List<Fragment> getChildFragments() {
        List<Fragment> result = new ArrayList<>();
        try {
            FragmentManager fm = getChildFragmentManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result.addAll(fm.getFragments());
            } else {
                // Without getFragments(), probe the manager by index until no fragment is returned.
                for (int i = 0; ; i++) {
                    fragmentKeyBundle.putInt("key", i);
                    Fragment fragment = null;
                    try {
                        fragment = fm.getFragment(fragmentKeyBundle, "key");
                    } catch (Exception e) {
                    }
                    // A null result or a thrown lookup both end the probe, so the list holds the
                    // fragments from index 0 up to the first gap.
                    if (fragment == null) break;
                    result.add(fragment);
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * The back key handler calls this. It returns true, consuming the press, when any child blocks
     * the back key. It also returns true when more than one child exists, but only after
     * popping the top page.
     */
    @Override
    protected boolean handleBackKey() {
        List<Fragment> childFragments = getChildFragments();
        for (Fragment child : childFragments) {
            if (child instanceof BaseFragment) {
                BaseFragment fragment = (BaseFragment) child;
                if (fragment.blocksBackKey()) return true;
            }
        }
        if (childFragments.size() > 1) {
            getChildFragmentManager()
                    .popBackStack();
            return true;
        }
        return super.handleBackKey();
    }

    @Override
    protected int getSoftInputMode() {
        Bundle bundle = getArguments();
        // Returns the mode stored under this key, or the base class mode when the arguments lack
        // it.
        if (bundle != null && bundle.containsKey("bundle_window_soft_input_mode")) {
            return bundle.getInt("bundle_window_soft_input_mode", super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    protected boolean isDimDisabled() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the base value; only an explicit boolean overrides it.
            return bundle.getBoolean("bundle_transparent_background", super.isDimDisabled());
        }
        return super.isDimDisabled();
    }

    @Override
    protected boolean isFullScreen() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundle_status_bar_status")) {
            return bundle.getBoolean("bundle_status_bar_status", super.isFullScreen());
        }
        return super.isFullScreen();
    }

    @Override
    protected int getAnimationStyle() {
        Bundle bundle = getArguments();
        int animationId = DialogBuilder.AnimationType.DEFAULT.code;
        if (bundle != null) {
            // Example: with no flow_animation entry the value stays DEFAULT, which maps to the
            // right-slide style just as RIGHT does; NONE and any unrecognized code use the base
            // class style.
            animationId = bundle.getInt("flow_animation", animationId);
        }
        if (DialogBuilder.AnimationType.DEFAULT.code == animationId
                || DialogBuilder.AnimationType.RIGHT.code == animationId) {
            return ResourceManager.getInstance().getResourceId("style", "lg_style_dialog_animation_right");
        } else if (DialogBuilder.AnimationType.LEFT.code == animationId) {
            return ResourceManager.getInstance().getResourceId("style", "lg_style_dialog_animation_left");
        } else if (DialogBuilder.AnimationType.BOTTOM.code == animationId) {
            return ResourceManager.getInstance().getResourceId("style", "lg_style_dialog_animation_bottom");
        } else if (DialogBuilder.AnimationType.TOP.code == animationId) {
            return ResourceManager.getInstance().getResourceId("style", "lg_style_dialog_animation_top");
        } else if (DialogBuilder.AnimationType.NONE.code == animationId) {
            return super.getAnimationStyle();
        }
        return super.getAnimationStyle();
    }

    @Override
    protected boolean isDataReady() {
        Bundle args = getArguments();
        // The dialog counts as ready only when the arguments carry a flow_type other than -1, the
        // default used for a missing key.
        return args != null && args.getInt("flow_type", -1) != -1;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void bindEvents() {
        BaseFragment fragment = FragmentFactory.createFragment(getArguments(), extraData);
        // After dismiss, switchFragment still runs but returns at once on the null page, so
        // nothing is committed.
        if (fragment == null) {
            dismiss();
        }
        currentFragment = fragment;
        switchFragment(null, fragment);
    }

    @Override
    protected int getLayoutId() {
        return ResourceManager.getInstance().getLayoutId("lg_main_dialog");
    }

    public void switchFragment(BaseFragment from, BaseFragment to) {
        if (to == null) return;
        to.setMainDialog(this);
        // The first page replaces the container content without a back-stack entry, so it cannot
        // be popped itself; later pages hide the current one and join the back stack, letting
        // popBackStack reverse the step.
        if (from == null) {
            // commitAllowingStateLoss lets the commit run even after the dialog's state was saved,
            // though the change is lost if that state is restored.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(ResourceManager.getInstance().getResourceId("id", "id_lg_main_dialog_content"), to, to.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            String tag = to.getClass().getSimpleName();
            createAnimatedTransaction()
                    .hide(from)
                    .add(ResourceManager.getInstance().getResourceId("id", "id_lg_main_dialog_content"), to, tag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private FragmentTransaction createAnimatedTransaction() {
        // Animator order is enter, exit, pop enter, pop exit: a new page slides in from the right
        // while the old one leaves to the left, and popping reverses both.
        return getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResourceManager.getInstance().getResourceId("animator", "lg_animator_slide_in_right"),
                        ResourceManager.getInstance().getResourceId("animator", "lg_animator_slide_out_left"),
                        ResourceManager.getInstance().getResourceId("animator", "lg_animator_slide_in_left"),
                        ResourceManager.getInstance().getResourceId("animator", "lg_animator_slide_out_right"));
    }
}
