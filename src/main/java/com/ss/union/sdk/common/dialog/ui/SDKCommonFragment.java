/*
 * initData and bindEvents both use the views found in initViews, so initViews has to run before
 * them. All shown content comes from the arguments Bundle given to newInstance. The optional
 * callback set with setCallback is told which button was pressed before the dialog is dismissed.
 */
package com.ss.union.sdk.common.dialog.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.base.dialog.BaseFragment;

import app.common.SDKCommonCallback;

/**
 * Common tip page of the dialog host: title, description, a primary button, and an optional
 * secondary button and close button. Every button closes the page after telling the callback.
 */
public class SDKCommonFragment extends BaseFragment {
    private TextView titleView;
    private TextView descriptionView;
    private TextView enhanceButton;
    private TextView weaknessButton;
    private View closeButton;
    /**
     * Null until setCallback is called; the buttons still dismiss without it.
     */
    private SDKCommonCallback callback;

    /**
     * The Bundle becomes the fragment's arguments. initData reads it without a null check, so
     * callers must pass a non-null Bundle.
     */
    public static SDKCommonFragment newInstance(Bundle args) {
        SDKCommonFragment fragment = new SDKCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The callback is not kept in the arguments, so a fragment the system recreates comes back
     * without one.
     */
    public void setCallback(SDKCommonCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return ResourceManager.getInstance().getLayoutId("lg_fragment_sdk_common");
    }

    @Override
    protected void initViews() {
        titleView = findViewByName("lg_sdk_common_title");
        descriptionView = findViewByName("lg_sdk_common_description");
        enhanceButton = findViewByName("lg_sdk_common_enhance_btn");
        weaknessButton = findViewByName("lg_sdk_common_weakness_btn");
        closeButton = findViewByName("lg_sdk_common_close");
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // A missing title or description shows as empty text, not null.
        titleView.setText(args.getString("key_title", ""));
        descriptionView.setText(args.getString("key_description", ""));
        String enhanceText = args.getString("key_enhance_btn_text");
        // The primary button keeps its layout text unless key_enhance_btn_text is non-empty. The
        // secondary button's text, by contrast, is always overwritten, with "" when the key is
        // absent.
        if (!TextUtils.isEmpty(enhanceText)) {
            enhanceButton.setText(enhanceText);
        }
        weaknessButton.setText(args.getString("key_weakness_btn_text", ""));
        // Both optional controls are hidden unless their flag is true, and a missing flag reads as
        // false. For example, an empty Bundle shows only an empty title, an empty description and
        // the primary button.
        weaknessButton.setVisibility(args.getBoolean("key_weakness_btn_state") ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(args.getBoolean("key_weakness_btn_close_state") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindEvents() {
        enhanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so it acts while the page is still shown.
                if (callback != null) {
                    callback.onEnhanceClick();
                }
                dismissMainDialog();
            }
        });
        weaknessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onWeaknessClick();
                }
                dismissMainDialog();
            }
        });
        // The close button only dismisses, so a close is never reported to the callback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMainDialog();
            }
        });
    }

    /**
     * Nothing to load; all content is set in initData.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Messages sent to this page are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
    }
}
