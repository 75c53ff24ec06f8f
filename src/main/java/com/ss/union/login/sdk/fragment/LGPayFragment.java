/*
 * Hosts an H5 checkout page. onCreate reads the pay way, order url and order number, and
 * onActivityCreated loads the url. Every navigation goes through loadPayUrl, so the payment SDK
 * can claim payment urls. Results arrive as handler messages: what 1 starts an OrderStatusChecker
 * on a new thread, and what 2 with a PayResult finishes the activity with a result_pay intent. The
 * WebViewClient switches between the WebView and the failure layout as loads finish or fail.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;

/**
 * H5 收银台：加载订单页，支付结果交给支付SDK拦截，之后向服务端查询订单状态
 */
public class LGPayFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {

    /**
     * Handed to H5PayResultForwarder in place of the fragment. owner.fragment is set in onCreate,
     * before any url is loaded.
     */
    static class PayCallbackOwner {
        LGPayFragment fragment;
    }

    /**
     * Payload of a what 2 message. errorCode and message are read only when success is false.
     */
    static class PayResult {
        boolean success;
        int errorCode;
        String message;
    }

    /**
     * Captured in onActivityCreated; finishWithResult does nothing while it is still null.
     */
    Activity activity;
    CallbackHandler handler;
    WebView webView;
    String orderNo;
    /**
     * reloadPending is cleared whenever a page finishes. errorShown is set only on a main frame
     * error here, and while it is true onPageFinished leaves the failure layout up.
     */
    boolean reloadPending;
    boolean errorShown;

    private String payWay;
    private String orderUrl;
    private View loadFailLayout;
    private final PayCallbackOwner owner = new PayCallbackOwner();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            payWay = args.getString("pay_way");
            orderUrl = args.getString("extra_url");
            orderNo = args.getString("order_no");
        }
        owner.fragment = this;
        handler = new CallbackHandler(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResourceManager res = ResourceManager.getInstance();
        View view = inflater.inflate(res.getIdentifier("layout", "lg_pay_fragment_layout"), container, false);
        webView = (WebView) view.findViewById(res.getIdentifier("id", "lg_pay_webview"));
        loadFailLayout = view.findViewById(res.getIdentifier("id", "ll_loading_fail"));
        view.findViewById(res.getIdentifier("id", "btn_reload")).setOnClickListener(new PayReloadClickListener(this));
        view.findViewById(res.getIdentifier("id", "lg_pay_cancel")).setOnClickListener(new CancelPayListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        loadPayUrl(orderUrl);
    }

    /** The payment SDK takes the url when it is a payment; any other url opens in the page. */
    private void loadPayUrl(String url) {
        // Used for the first load and for every link the page follows, because
        // shouldOverrideUrlLoading routes here.
        boolean intercepted = new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayResultForwarder(owner));
        if (!intercepted) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back reuses the cancel handler with a null view. Returning true stops MobileActivity
        // from popping or closing on its own.
        new CancelPayListener(this).onClick(null);
        return true;
    }

    /**
     * Shows the WebView and hides the failure layout, but leaves errorShown unchanged.
     */
    void resetState() {
        loadFailLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            // 支付SDK返回后以服务端订单状态为准
            new Thread(new OrderStatusChecker(this)).start();
        } else if (msg.what == 2 && msg.obj instanceof PayResult) {
            PayResult result = (PayResult) msg.obj;
            // Success always reports code 0 and a fixed message; failure passes the result's code
            // and message through. For example, success false with errorCode 5 and message m gives
            // error_code 5 and error_msg m.
            finishWithResult(result.success ? 0 : result.errorCode, result.success ? "支付成功" : result.message);
        } else {
            // Any other message goes to the default handling.
            super.handleMsg(msg);
        }
    }

    private void finishWithResult(int errorCode, String errorMsg) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // These extras travel back through the relaying layer of MobileActivity to
        // LightGameSdk.onActivityResult.
        data.putExtra("result_code", "result_pay");
        data.putExtra("error_code", errorCode);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("pay_way", payWay);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the url itself; loadPayUrl loads it
            // only when the payment SDK declines.
            loadPayUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            reloadPending = false;
            if (!errorShown) {
                resetState();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main page swaps in the failure layout; a failed image or script leaves
            // the page showing.
            if (request.isForMainFrame()) {
                errorShown = true;
                webView.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
