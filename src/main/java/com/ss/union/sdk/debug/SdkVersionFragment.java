/*
 * Debug fragment that lists SDK versions in a scrollable text view and closes through a button.
 * The ad SDK version is read at runtime, and the other entries are fixed strings. initViews
 * assigns both view fields; initData and bindEvents dereference them, so they rely on initViews
 * having run first.
 */
package com.ss.union.sdk.debug;

import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.base.dialog.BaseFragment;

public class SdkVersionFragment extends BaseFragment {
    TextView contentView;
    View closeButton;

    public static SdkVersionFragment newInstance() {
        return new SdkVersionFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at runtime rather than through a compiled R id.
        return ResourceManager.getInstance().getLayoutId("lg_fragment_sdk_version");
    }

    @Override
    protected void initViews() {
        closeButton = findViewByName("id_lg_fragment_sdk_version_close");
        contentView = findViewByName("id_lg_fragment_sdk_version_content");
        // Lets the TextView scroll its own text when the version list is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Queried each time data is initialised, so it reflects the ad SDK version loaded at
        // runtime; the following lines are fixed text.
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        contentView.setText("穿山甲：" + sdkVersion + "\n" +
                            "深度转化：5.3.0\n" +
                            "安全GPSDK：0.8.1\n"+
                            "Push SDK：3.2.0-honor"
        );
    }


    @Override
    protected void loadData() {
    }

    @Override
    protected void bindEvents() {
        // The listener is given this fragment so that it can act on it when the button is clicked.
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void handleMsg(Message msg) {
    }

}
