/*
 * Base screen with an optional title bar, back button, swipe overlay and night-mode overlay, each
 * looked up by resource name through ResourceManager so a layout may omit any of them. onCreate
 * inflates getLayoutId, fetches AppData and binds the views. onResume compares AppData's
 * isForceLogin flag with nightMode and re-themes only when the two differ. applyTheme picks its
 * behaviour from the theme mode: 1 does nothing, 2 shows or hides the overlay, and 0 recolours the
 * root, title bar, title and buttons. Subclasses override the protected hooks for layout, colours,
 * theme mode, swipe and window flags.
 */
package com.ss.union.sdk.article.base.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ActivityHelper;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.ViewUtils;
import com.ss.union.sdk.common.app.BaseAbsActivity;
import com.ss.union.sdk.common.ui.view.SwipeOverlayFrameLayout;

import app.data.AppData;

public class BaseActivity extends BaseAbsActivity {
    /**
     * Normalised by initViews to 0, 1 or 2; any other value from getThemeMode becomes 0.
     */
    protected int themeMode;
    protected View rootView;
    protected View titleBar;
    protected TextView backButton;
    protected TextView rightText;
    protected TextView titleText;
    protected ProgressBar rightProgress;
    protected View nightOverlay;
    protected SwipeOverlayFrameLayout swipeOverlay;
    /**
     * AppData singleton assigned in onCreate; refreshNightMode and applyTheme read it, so they
     * depend on onCreate having reached that assignment.
     */
    protected AppData settings;
    protected boolean nightMode = false;
    /**
     * Captured from getWindowFlags at the very start of onCreate, before super.onCreate.
     */
    protected int windowFlags;
    private boolean isInitialized = false;

    protected void initViews() {
        themeMode = getThemeMode();
        // Example: getThemeMode returning 5 or -1 gives themeMode 0, which selects the full
        // recolouring branch of applyTheme.
        if (themeMode != 1 && themeMode != 2) {
            themeMode = 0;
        }
        rootView = findViewById(ResourceManager.getInstance().getIdentifier("id", "root_view"));
        this.titleBar = findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_title_bar"));
        this.nightOverlay = findViewById(ResourceManager.getInstance().getIdentifier("id", "night_mode_overlay"));
        // The title-bar children are searched only inside titleBar; without it, backButton,
        // rightText, titleText and rightProgress stay null and later code skips them.
        if (titleBar != null) {
            backButton = (TextView) titleBar.findViewById(ResourceManager.getInstance().getIdentifier("id", "back"));
            rightText = (TextView) titleBar.findViewById(ResourceManager.getInstance().getIdentifier("id", "right_text"));
            titleText = (TextView) titleBar.findViewById(ResourceManager.getInstance().getIdentifier("id", "title"));
            rightProgress = (ProgressBar) titleBar.findViewById(ResourceManager.getInstance().getIdentifier("id", "right_progress"));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        // The swipe_overlay view is kept only if it is a SwipeOverlayFrameLayout; a view of any
        // other type with that id is ignored.
        View swipeOverlay = findViewById(ResourceManager.getInstance().getIdentifier("id", "swipe_overlay"));
        if (swipeOverlay instanceof SwipeOverlayFrameLayout) {
            this.swipeOverlay = (SwipeOverlayFrameLayout) swipeOverlay;
        }
        // A subclass returning false from isSwipeEnabled leaves the overlay without a
        // SwipeListener.
        if (isSwipeEnabled() && this.swipeOverlay != null) {
            this.swipeOverlay.setOnSwipeListener(new SwipeListener(this));
        }
    }

    protected int getLayoutId() {
        return ResourceManager.getInstance().getIdentifier("layout", "lg_fragment_activity");
    }

    protected int getWindowBgColor() {
        return ResourceManager.getInstance().getIdentifier("color", "default_window_bg");
    }

    protected int getWindowBgColorNight() {
        return ResourceManager.getInstance().getIdentifier("color", "default_window_bg_night");
    }

    /**
     * Defaults to onBackPressed; subclasses can override it.
     */
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void refreshNightMode() {
        // Night state comes from settings.isForceLogin(). Because nightMode starts false, the
        // first resume re-themes only if that flag is true; otherwise the layout's own colours
        // stay until the flag flips.
        boolean newNightMode = settings.isForceLogin();
        if (nightMode != newNightMode) {
            nightMode = newNightMode;
            applyTheme();
        }
    }

    protected void applyTheme() {
        if (themeMode == 1) {
            // Mode 1 leaves the views untouched
        } else if (themeMode == 2) {
            // Mode 2 only toggles the overlay
            if (this.nightOverlay != null) {
                if (nightMode) {
                    this.nightOverlay.setVisibility(View.VISIBLE);
                } else {
                    this.nightOverlay.setVisibility(View.GONE);
                }
            }
        } else {
            // Otherwise recolour the views directly
            Resources resources = getResources();
            boolean isNight = nightMode;
            // Every resource below is chosen by the same flag; e.g. nightMode true picks
            // default_window_bg_night, bg_titlebar_night and btn_back_night.
            int windowBg = isNight ? getWindowBgColorNight() : getWindowBgColor();
            int titleBg = isNight ? ResourceManager.getInstance().getIdentifier("drawable", "bg_titlebar_night")
                                  : ResourceManager.getInstance().getIdentifier("drawable", "bg_titlebar");
            int titleTextColor = isNight ? ResourceManager.getInstance().getIdentifier("color", "title_text_color_night")
                                         : ResourceManager.getInstance().getIdentifier("color", "title_text_color");
            int btnNormalBg = isNight ? ResourceManager.getInstance().getIdentifier("drawable", "btn_common_night")
                                      : ResourceManager.getInstance().getIdentifier("drawable", "btn_common");
            int backIcon = isNight ? ResourceManager.getInstance().getIdentifier("drawable", "btn_back_night")
                                   : ResourceManager.getInstance().getIdentifier("drawable", "btn_back");
            ColorStateList btnTextColor =
                resources.getColorStateList(isNight ? ResourceManager.getInstance().getIdentifier("color", "btn_common_text_night")
                                                    : ResourceManager.getInstance().getIdentifier("color", "btn_common_text"));

            if (rootView != null) {
                rootView.setBackgroundResource(windowBg);
            }
            if (titleText != null) {
                titleText.setTextColor(resources.getColor(titleTextColor));
            }
            if (titleBar != null) {
                titleBar.setBackgroundResource(titleBg);
            }
            if (backButton != null) {
                // The button background is swapped only when settings.isEnabled() is true, while
                // its text colour is set regardless.
                if (settings.isEnabled()) {
                    ViewUtils.setBackgroundResource(backButton, btnNormalBg);
                }
                backButton.setTextColor(btnTextColor);
                if (settings.isAvailable()) {
                    // Clearing all compound drawables first and then setting backIcon on the left
                    // replaces any earlier icon; this happens only when settings.isAvailable() is
                    // true.
                    backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
                }
            }
            if (rightText != null) {
                ViewUtils.setBackgroundResource(rightText, btnNormalBg);
                rightText.setTextColor(btnTextColor);
            }
        }
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    protected boolean isNightModeSupported() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Order matters here: window flags and ActivityHelper.prepare run before
            // super.onCreate, and setContentView must precede initViews because every lookup
            // searches that layout. Any Throwable finishes the activity instead of crashing it.
            windowFlags = getWindowFlags();
            ActivityHelper.prepare(this);
            super.onCreate(savedInstanceState);
            setContentView(getLayoutId());
            settings = AppData.getInstance();
            initViews();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Any Throwable from resuming or re-theming finishes the activity.
        try {
            super.onResume();
            refreshNightMode();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Activity.setTitle without calling super: the text goes only to the layout's
        // title view, and nothing happens when the layout has none.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected int getThemeMode() {
        return 0;
    }

    protected int getWindowFlags() {
        return 0;
    }
}
