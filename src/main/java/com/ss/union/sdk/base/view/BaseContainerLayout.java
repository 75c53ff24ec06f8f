/*
 * Scroll container that inflates a shared base layout into itself when constructed, then fills
 * that layout's lg_content_container view with a layout named at run time.
 */
package com.ss.union.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ss.union.gamecommon.util.ResourceManager;

public class BaseContainerLayout extends ScrollView {
    public BaseContainerLayout(Context context) {
        this(context, null);
    }

    public BaseContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateBaseLayout();
    }

    private void inflateBaseLayout() {
        // Attaching the inflated root makes it the scroll view's single child, which must contain
        // the content container.
        LayoutInflater.from(getContext()).inflate(ResourceManager.getInstance().getResourceId("layout", "lg_tt_ss_base_container"), this, true);
    }

    public void setContentLayout(String contentLayout) {
        // Each call appends another inflated layout to the container rather than replacing earlier
        // content.
        int viewId = ResourceManager.getInstance().getResourceId("layout", contentLayout);
        ViewGroup contentContainer = (ViewGroup) findViewById(ResourceManager.getInstance().getResourceId("id", "lg_content_container"));
        LayoutInflater.from(getContext()).inflate(viewId, contentContainer);
    }
}
