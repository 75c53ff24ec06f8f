/*
 * Shows a web page in the dialog host, with a close button that dismisses the main dialog. The
 * page address comes only from the fragment arguments, so newInstance must be given a Bundle
 * holding "key_url". Views are looked up by resource name in initViews, the click is wired in
 * bindEvents, and the page is loaded in loadData.
 */
package com.ss.union.sdk.customer_system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.base.dialog.BaseFragment;

/**
 * Customer-service page of the dialog host: the service web page given as "key_url", and a close
 * button.
 */
public class CustomerSystemFragment extends BaseFragment {
    private WebView webView;
    private View closeButton;

    public static CustomerSystemFragment newInstance(Bundle args) {
        CustomerSystemFragment fragment = new CustomerSystemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResourceManager.getInstance().getLayoutId("lg_fragment_customer_system");
    }

    @Override
    protected void initViews() {
        webView = findViewByName("lg_customer_system_webview");
        closeButton = findViewByName("lg_customer_system_close");
        // With a plain WebViewClient set, links the page opens load inside this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindEvents() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMainDialog();
            }
        });
    }

    @Override
    protected void loadData() {
        // Reads the arguments set by newInstance; the Bundle must carry "key_url".
        webView.loadUrl(getArguments().getString("key_url"));
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
