/*
 * Shows a web page whose URL and title come from the fragment arguments, with a title bar, a
 * progress bar and a load-failure panel that holds a reload button. onCreateView inflates the
 * layout and binds the views by resource name. onActivityCreated reads the arguments, configures
 * the WebView, then starts the load. The nested view and chrome clients then switch between the
 * page and the failure panel, drive the progress bar and replace the title. The loadFailed and
 * keepLoadFailView flags are shared between showLoadFailure and those callbacks. Back navigation
 * tries WebView history first, then the fragment back stack, then finishes the activity.
 */
package com.ss.union.sdk.init.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.game.core.common.web.view.client.helper.WebViewHelper;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StatusBarUtils;

public class InitBrowserFragment extends Fragment implements HandlerSupport.MessageCallback {

    /**
     * Failure panel: shown by showLoadFailure and hidden again by onPageStarted or onPageFinished,
     * depending on the two flags below.
     */
    private LinearLayout loadFailLayout;
    WebView webView;
    private View topLayout;
    private TextView titleView;
    private View backView;
    private ProgressBar progressBar;

    /**
     * While true, onPageStarted leaves a visible failure panel up. showLoadFailure resets it to
     * false.
     */
    boolean keepLoadFailView = false;
    /**
     * Set to true only by showLoadFailure in this class. While it is true, onPageFinished does not
     * swap the page back in, so the panel stays visible after a failed load finishes.
     */
    boolean loadFailed = false;
    private Activity mActivity;
    private Button reloadButton;

    /**
     * Runs after onCreateView, so every view field is already bound. The argument title is only an
     * initial value, because onReceivedTitle overwrites it once the page reports its own title.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // When detached there is no activity, so argument reading and loading are skipped
        // entirely.
        if (mActivity == null) return;

        final Bundle args = getArguments();
        String url = args.getString("extra_url");

        String title = args.getString("extra_title");
        final boolean hideTitleBarLayout = args.getBoolean("extra_hide_title_layout", false);

        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(hideTitleBarLayout) {
            topLayout.setVisibility(View.GONE);
        }

        // Must come before loadUrl so the custom clients and settings are in place for the first
        // page's start, error and progress callbacks.
        setupWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        backView.setOnClickListener(new BrowserBackClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any Throwable is swallowed, so a status-bar failure never blocks creation. onDestroy
            // resets the bar.
            StatusBarUtils.setStatusBarColor(getActivity(), Color.BLACK, false);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through ResourceManager instead of
        // through generated R constants.
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_tt_ss_init_browser"), container, false);
        webView = (WebView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ss_webview"));
        topLayout = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ll_top"));
        titleView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "title"));
        backView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_rl_back"));
        loadFailLayout = (LinearLayout) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ll_loading_fail"));
        reloadButton = (Button) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_reload"));
        progressBar = (ProgressBar) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "progress_bar"));
        // The listener is attached here because the button exists only after inflation.
        reloadButton.setOnClickListener(new BrowserReloadClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            StatusBarUtils.reset(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the load, clears the view and drops its children before destroy. It then detaches the
     * WebView from its parent. Any error during teardown is swallowed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
        } catch (Throwable t) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The helper is applied first, and the JavaScript, mixed-content and user-agent settings
        // below are set after it.
        final WebViewHelper helper = WebViewHelper.getInstance(getActivity());
        helper.setEnabled(true);
        helper.apply(webView);
        WebSettings webSettings = webView.getSettings();

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android L 及以上不加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http subresources do not load inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Pages receive the default user agent with ";/android_ohayoo_sdk" appended. For example,
        // "...Mobile Safari/537.36" becomes "...Mobile Safari/537.36;/android_ohayoo_sdk".
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + ";/android_ohayoo_sdk");

        webView.setWebViewClient(new BrowserViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
    }

    /**
     * Brings back the page and the progress bar. It neither hides loadFailLayout nor clears
     * loadFailed.
     */
    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the page for the failure panel. It also marks the load as failed, so the following
     * onPageFinished keeps the panel.
     */
    private void showLoadFailure() {
        webView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        keepLoadFailView = false;
        loadFailed = true;
    }

    class BrowserViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (LogUtil.isDebugEnabled())
                LogUtil.debug("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.verbose("BrowserFragment", "onLoadResource " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.debug("BrowserFragment", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // A page that finishes after a failure stays hidden. Only a load without a recorded
            // failure restores the WebView.
            if (!loadFailed) {
                loadFailLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.debug("BrowserFragment", "onPageStarted " + url);
            // A new navigation clears a leftover failure panel unless keepLoadFailView asks to
            // keep it.
            if (loadFailLayout.getVisibility() == View.VISIBLE && !keepLoadFailView) {
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogUtil.error("BrowserFragment", "errorCode: " + errorCode + " description: " + description
                    + "failingUrl: " + failingUrl);
            // On API 23 and above, failures go through the WebResourceRequest overload below, so
            // this legacy one only logs there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showLoadFailure();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error aborts the load, and the page is never shown with a bad certificate.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.verbose("BrowserFragment", "shouldOverrideUrlLoading " + url);

            // Returning false lets the WebView load every URL itself, with no interception.
            return false;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors show the failure panel. A failed image or script request
            // leaves the page visible.
            if (request.isForMainFrame()) {
                showLoadFailure();
            }
        }

    }

    class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.verbose("BrowserFragment", "onProgressChanged:" + newProgress);
            updateProgress(newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title replaces any title passed in the arguments. A null title is ignored.
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
        }

    }

    /**
     * Walks back in this order: WebView history, then the fragment back stack, then finishing the
     * activity. Exceptions, such as a null activity, are caught and only printed.
     */
    protected void goBackOrFinish() {
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    mActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the WebView consumed the press by going back in its history.
     * Otherwise it returns false so the caller handles the press.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void updateProgress(final int progress) {
        progressBar.setProgress(progress);
        // At 100 the bar is hidden. showWebView makes it visible again.
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
