/*
 * Base fragment that wraps a subclass layout in a full-size FrameLayout and runs initViews,
 * initData, bindEvents and loadData once per view. Without preloading, that sequence runs in
 * onActivityCreated. With isPreloadEnabled true, it waits until the fragment is both visible
 * through setUserVisibleHint and has a view. dataLoaded limits it to one run until onDestroyView
 * clears the flags. The fragment also tracks pause state, keeps a context captured in onAttach or
 * from the parent container, and owns a lazily built loading dialog with a spinning icon.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.ResourceManager;

import ext.game.base.ui.context.ActivityHolder;
import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;

public abstract class BaseFragment extends Fragment implements CallbackHandler.Callback {
    /**
     * True between onPause and the next onResume or onCreateView.
     */
    protected boolean paused;
    protected boolean userVisible = false;
    protected boolean dataLoaded = false;
    /**
     * Returned by getContext in place of the framework's; set in onAttach, or from the parent
     * container in onCreateView if still null.
     */
    private Context context;
    /**
     * The FrameLayout built in onCreateView, not the parent passed in there; findView searches it
     * and returns null before it exists.
     */
    protected ViewGroup container;
    private MainDialog mainDialog;
    private ProgressDialog loadingDialog;
    private boolean viewCreated = false;

    protected abstract void bindEvents();

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * 在 bindEvents，initData，initViews 执行后调用此方法用于加载数据
     */
    protected abstract void loadData();

    /**
     * All three conditions must hold. Example: setUserVisibleHint(true) before onCreateView only
     * records userVisible; the later onActivityCreated then finds viewCreated true and loads.
     */
    private void tryLoadData() {
        if (userVisible && viewCreated && !dataLoaded) {
            // Set before initPage so a visibility change during loading cannot start a second run.
            dataLoaded = true;
            initPage();
        }
    }

    protected boolean blocksBackKey() {
        return false;
    }

    protected <T extends View> T findView(int viewId) {
        if (container == null) {
            return null;
        }
        return (T) container.findViewById(viewId);
    }

    protected int getResourceId(String resName) {
        return ResourceManager.getInstance().getIdentifierByName(resName);
    }

    /**
     * Does nothing until setMainDialog has supplied a dialog.
     */
    public void dismissMainDialog() {
        if (mainDialog != null) {
            mainDialog.popOrDismiss();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    protected void initPage() {
        initViews();
        initData();
        bindEvents();
        loadData();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isPreloadEnabled()) {
            tryLoadData();
        } else {
            initPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = container.getContext();
        }
        // When no inflater is passed, it falls back through the activity, the stored context and
        // ActivityHolder in that order.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (ActivityHolder.get() != null) {
                inflater = LayoutInflater.from(ActivityHolder.get());
            }
        }
        this.container = new FrameLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(lp);
        if (inflater != null) {
            // The layout is inflated with a null parent, so layout attributes on its root are
            // dropped and the FrameLayout's default params apply to it.
            this.container.addView(inflater.inflate(getLayoutId(), null));
        } else {
            this.container.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        // Marks the view as ready for tryLoadData and for visibility callbacks; onDestroyView
        // clears it.
        viewCreated = true;
        this.paused = false;
        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting all three means a recreated view loads its page again once it is visible
        // again.
        dataLoaded = false;
        userVisible = false;
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Before a view exists only the visibility flag is recorded; onVisible and onInvisible are
        // not called.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isPreloadEnabled()) {
                tryLoadData();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected <T extends View> T findViewByName(String name) {
        return findView(ResourceManager.getInstance().getIdentifier("id", name));
    }

    void setMainDialog(MainDialog dialog) {
        this.mainDialog = dialog;
    }

    protected abstract int getLayoutId();

    protected ProgressDialog showLoadingDialog() {
        try {
            // Built once and reused; later calls only show it again if it is hidden.
            if (loadingDialog == null) {
                loadingDialog = DensityUtils.createLoadingDialog(getActivity(), AppData.getInstance().isForceLogin());
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                // The content view is set after show, and the icon is looked up in the dialog's
                // decor view.
                loadingDialog.setContentView(ResourceManager.getInstance().getIdentifier("layout", "lg_base_dialog_loading"));
                View loadingView = loadingDialog.getWindow().getDecorView().findViewById(
                    ResourceManager.getInstance().getIdentifier("id", "lg_loading_iv"));
                // Rotates about its own centre (pivot 0.5/0.5), one turn per 1000 ms, repeating
                // forever.
                RotateAnimation rotateAnimation = new RotateAnimation(
                    0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(1000L);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10L);
                loadingView.startAnimation(rotateAnimation);
            }
        } catch (Throwable ignored) {
        }
        // May be null if building the dialog failed, because every error above is swallowed.
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        try {
            // Does nothing when no dialog exists or it is hidden; errors from dismiss are ignored.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
    }
}
