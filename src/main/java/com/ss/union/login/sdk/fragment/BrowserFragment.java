/*
 * Hosts a WebView that loads the URL from the fragment arguments, keeps links on that URL's host
 * inside the view, and gives the page a script object named game_js_obj for closing the screen,
 * launching or downloading apps, toggling the back button and reading device and account details.
 * onCreate records the activity window's flags, status bar color and system UI visibility before
 * recoloring the status bar, and onDestroy puts the recorded values back. onCreateView binds the
 * views, and onActivityCreated configures the WebView and starts the load. After that, the WebView
 * and Chrome clients drive the progress bar, the error layout and the title. The errorShown and
 * loadPending flags link showErrorPage to the page-start and page-finish callbacks.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.DeviceUtils;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.UIUtils;
import com.ss.union.gamecommon.util.StatusBarUtils;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.sdk.views.DragBackView;
import app.account.AppLogManager;
import app.data.AppData;
import lg.game.sdk.module.web.bridge.download.DownloadHelper;
import lib.game.core.common.web.view.client.helper.WebViewHelper;
import sdk.common.base.platform.service.applog.AppLogProvider;
import app.net.ssl.ResourceInterceptWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {
    /**
     * Snapshot taken in onCreate; it stays null when the activity or its window was missing, and
     * then restoreWindowState changes nothing.
     */
    private WindowState savedWindowState;

    /**
     * Static, so a value set while any instance is alive is consumed by whichever instance resumes
     * next; onResume clears it before reloading.
     */
    public static boolean needsReload = false;

    /**
     * Plain holder for the three window values that saveWindowState reads and restoreWindowState
     * writes back.
     */
    static class WindowState {
        public int statusBarColor;
        public int systemUiVisibility;
        public int windowFlags;

        public WindowState(int flags, int statusBarColor, int systemUiVisibility) {
            this.statusBarColor = statusBarColor;
            this.systemUiVisibility = systemUiVisibility;
            windowFlags = flags;
        }
    }

    /**
     * Before Lollipop the status bar color cannot be read, so Color.WHITE is stored in its place,
     * and restoreWindowState only applies the color on Lollipop and later anyway.
     */
    private void saveWindowState() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int flags = layoutParams.flags;
            int statusBarColor = Color.WHITE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = window.getStatusBarColor();
            }
            int ui = window.getDecorView().getSystemUiVisibility();
            savedWindowState = new WindowState(flags, statusBarColor, ui);
        }
    }

    private void restoreWindowState() {
        if (savedWindowState != null) {
            Activity activity = getActivity();
            // A destroyed or finishing activity is left alone, so its window is never touched
            // during teardown.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int flags = layoutParams.flags;
            // Clearing every current flag first means flags added while this fragment was shown
            // are dropped, leaving exactly the saved set rather than a union of old and new.
            window.clearFlags(flags);
            window.addFlags(savedWindowState.windowFlags);
            window.getDecorView().setSystemUiVisibility(savedWindowState.systemUiVisibility);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(savedWindowState.statusBarColor);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The shared helper is applied first; the settings, clients and bridge set below come
        // after it, so for the same setter the later call is the one that holds.
        WebViewHelper webViewHelper = WebViewHelper.getInstance(getActivity());
        webViewHelper.setEnabled(true);
        webViewHelper.apply(webView);

        WebSettings settings = webView.getSettings();
        // 支持javaScript
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page here cannot pull in HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String useragent = webView.getSettings().getUserAgentString();
        // Every request from this WebView carries the default user agent with this suffix
        // appended.
        webView.getSettings().setUserAgentString(useragent + ";/android_ohayoo_sdk");

        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());

        // Page scripts reach the JsBridge methods below through this global name.
        webView.addJavascriptInterface(new JsBridge(), "game_js_obj");
    }

    /**
     * The progress bar is only used when no extra_micro_main_page argument was given.
     */
    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mainPageUrl)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting errorShown keeps onPageFinished from making the WebView visible over the error
     * layout, and clearing loadPending lets a later onPageStarted hide the layout.
     */
    private void showErrorPage() {
        historyNavigated = true;
        webView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        ImageView view = dragBackView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        loadPending = false;
        errorShown = true;
    }

    /**
     * The bar only advances when mainPageUrl is empty, but it is hidden at 100 in either mode.
     */
    private void updateProgress(int progress) {
        if (TextUtils.isEmpty(this.mainPageUrl)) {
            progressBar.setProgress(progress);
        }

        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    class BrowserWebViewClient extends ResourceInterceptWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.v("BrowserFragment", "shouldOverrideUrlLoading " + url);
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getHost(), pageHost)) {
                return false;
            }
            // Other sites open outside this page, away from its script bridge
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every link that does not match is consumed, so non-http schemes such as intent or
            // mailto links are dropped without any action.
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtil.e("BrowserFragment", "errorCode: " + errorCode + " description: " + description + "failingUrl: " + failingUrl);
            // From API 23 the request-based overload below reports errors with frame information,
            // so this legacy callback returns early and a subresource failure never shows the
            // error page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }

            showErrorPage();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                // 只处理主页面的错误
                showErrorPage();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with an invalid certificate are not loaded
            handler.cancel();
        }

        /**
         * on load web resource from web server.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.v("BrowserFragment", "onLoadResource " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("BrowserFragment", "onPageStarted " + url);

            // Without mainPageUrl, each new page start brings the progress bar back until
            // updateProgress reaches 100.
            if (TextUtils.isEmpty(mainPageUrl)) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The error layout is hidden on a new page start only while loadPending is false;
            // showErrorPage always leaves it false.
            if (loadFailLayout.getVisibility() == View.VISIBLE && !loadPending) {
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("BrowserFragment", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // Once showErrorPage has set errorShown, finishing any later page does not bring the
            // WebView back over the error layout.
            if (!errorShown) {
                loadFailLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean reload) {
            if (LogUtil.isDebug()) {
                LogUtil.d("BrowserFragment", "doUpdateVisitedHistory " + webView.getUrl() + " " + url + " " + reload);
            }
            super.doUpdateVisitedHistory(webView, url, reload);
        }
    }

    // header
    private View backLayout;
    DragBackView dragBackView;
    private LinearLayout loadFailLayout;
    private Button reloadButton;

    boolean loadPending = false;
    boolean errorShown = false;
    String mainPageUrl;
    String pageHost;
    private ProgressBar progressBar;

    class JsBridge {
        /**
         * The bridge keeps an explicit reference to its enclosing fragment.
         */
        final BrowserFragment browserFragment = BrowserFragment.this;
        JSONObject appInfo;
        /**
         * Posted on mainHandler at the end of the constructor, after appInfo has been built.
         */
        Runnable sendInfoTask = new BrowserOaidFetchTask(this);
        int maxRetries = 3;

        /**
         * appInfo is built once, when setupWebView creates the bridge, so it holds the account and
         * device values of that moment. If there is no context, appInfo stays null, getAppInfo
         * returns "", and sendInfoTask is never posted.
         */
        public JsBridge() {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            final LightGameSdk sdk = LightGameSdk.getTtAppId();
            AppLogManager appLog = AppLogProvider.getManager(sdk.getConfig());
            AppData appData = AppData.getInstance();
            String openId = appData.getLastOpenId();
            String deviceId = com.bytedance.applog.AppLog.getDid();
            String token = appData.getAccountId();

            appInfo = new JSONObject();
            // A single try covers every put, so a failure part way through, for example in
            // getPackageInfo, leaves appInfo with only the keys added before it.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appInfo.put("device_id", TextUtils.isEmpty(deviceId) ? "" : deviceId);
                appInfo.put("open_id", TextUtils.isEmpty(openId) ? "" : openId);
                appInfo.put("token", TextUtils.isEmpty(token) ? "" : token);
                appInfo.put("openudid", appLog.openUdid);
                appInfo.put("sdk_version", sdk.getSdkVersion());
                appInfo.put("sdk_type", "lg_sdk");
                appInfo.put("account_type", AppData.getInstance().isModeNone() ? "DEVICE" : "ACCOUNT");
                // display_name is only sent when the label is a string resource; an app label
                // given as plain text is not included.
                if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.labelRes > 0) {
                    appInfo.put("display_name", context.getString(packageInfo.applicationInfo.labelRes));
                }
                appInfo.put("os", "Android");
                appInfo.put("version_code", sdk.getVersionCode());
                appInfo.put("device_brand", Build.BRAND.toLowerCase());
                appInfo.put("device_model", Build.MODEL);
                appInfo.put("u_version_name", getAppVersionName(context));
                try {
                    String osVersion = Build.VERSION.RELEASE;
                    // os_version is cut to 10 characters; for example, "12.0.1-beta-x" (13
                    // characters) becomes "12.0.1-bet".
                    if (osVersion != null && osVersion.length() > 10) {
                        osVersion = osVersion.substring(0, 10);
                    }
                    appInfo.put("os_version", osVersion);
                } catch (Exception e) {
                }
                try {
                    StringBuilder sb = new StringBuilder();
                    // rom is the incremental build string, prefixed with "MIUI-" on devices that
                    // DeviceUtils reports as MIUI.
                    if (DeviceUtils.isMiui()) {
                        sb.append("MIUI").append('-');
                    }
                    sb.append(Build.VERSION.INCREMENTAL);
                    appInfo.put("rom", sb.toString());
                } catch (Throwable e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mainHandler.post(sendInfoTask);
        }

        /**
         * Returns the versionName of a fixed package, or "" when that package is not installed or
         * cannot be read.
         */
        private String getAppVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo("com.bd.ad.game.union", 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * JavascriptInterface methods are called on a WebView background thread, not on the main
         * thread.
         */
        @android.webkit.JavascriptInterface
        public void closePage() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @android.webkit.JavascriptInterface
        public void startDeeplink(String urlString) {
            final FragmentActivity activity = getActivity();
            if (activity == null || TextUtils.isEmpty(urlString)) {
                return;
            }

            // Only URLs starting with this exact scheme prefix are opened; any other string is
            // ignored silently.
            if (urlString.startsWith("snssdk174592://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @android.webkit.JavascriptInterface
        public boolean isAppInstalled(String packageName) {
            Context context = getContext();
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            return DeviceUtils.isAppInstalled(context, packageName);
        }

        @android.webkit.JavascriptInterface
        public void launchApp(String packageName) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The toast appears both when the package is missing and when it has no launch intent.
            if (isAppInstalled(packageName)) {
                Intent intent = DeviceUtils.getLaunchIntent(activity, packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                    return;
                }
            }

            ToastUtils.show(activity, "请下载app后继续前往");
        }

        @android.webkit.JavascriptInterface
        public void downloadApp(String jsonString) {
            final FragmentActivity activity = getActivity();
            if (activity == null || TextUtils.isEmpty(jsonString)) {
                return;
            }

            String url = null;
            String name = null;
            String packageName = null;
            try {
                JSONObject input = new JSONObject(jsonString);
                url = input.optString("download_url");
                name = input.optString("app_name");
                packageName = input.optString("pkg_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All three fields must be present. A JSON parse failure leaves them null, so nothing
            // is downloaded. pkg_name is only checked here and is not passed to the download.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(packageName)) {
                DownloadHelper.startDownload(url, name, activity, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void showBackBtn() {
            // Bridge calls arrive on a background thread, so the view change is posted to run on
            // the main thread.
            if (dragBackView != null) {
                dragBackView.post(new BrowserShowProgressTask(this));
            }
        }

        @android.webkit.JavascriptInterface
        public void hideBackBtn() {
            if (dragBackView != null) {
                dragBackView.post(new BrowserHideProgressTask(this));
            }
        }

        @android.webkit.JavascriptInterface
        public String getAppInfo() {
            return appInfo == null ? "" : appInfo.toString();
        }

        @android.webkit.JavascriptInterface
        public void startDeeplinkForResult(String urlString) {
            FragmentActivity activity = getActivity();
            // Follows the same prefix rule as startDeeplink, but the activity receives the outcome
            // under request code 10232.
            if (activity == null || TextUtils.isEmpty(urlString) || !urlString.startsWith("snssdk174592://")) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                activity.startActivityForResult(intent, 10232);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the WebView had history to go back to; otherwise the host handles
        // the back press.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            historyNavigated = false;
            return true;
        }

        return false;
    }

    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            LogUtil.v("BrowserFragment", "onProgressChanged:" + newProgress);
            updateProgress(newProgress);
        }

        /**
         * A null title leaves the current text in place, including any title set from extra_title.
         */
        @Override
        public void onReceivedTitle(WebView webView, String givenTitle) {
            super.onReceivedTitle(webView, givenTitle);
            TextView titleView = BrowserFragment.this.titleText;
            if (titleView != null && givenTitle != null) {
                titleView.setText(givenTitle);
            }
        }
    }

    WebView webView;
    private TextView titleText;
    /**
     * Created when the fragment is constructed, so it uses the Looper of the constructing thread.
     */
    Handler mainHandler = new Handler();

    private boolean historyNavigated = true;

    @SuppressLint("ClickableViewAccessibility")
    final void initTitleBar(String title) {
        if (dragBackView != null) {
            return;
        }
        dragBackView = new DragBackView(activity, null, title);
        dragBackView.setmBackClick(new BrowserDragBackClickListener(this));
    }

    /**
     * WebView history is used first; otherwise the fragment back stack is popped after the drag
     * view is released. With neither, nothing happens, and any exception, including one from a
     * detached activity, is caught.
     */
    protected void goBack() {
        try {
            hideKeyboard(backLayout);
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if (dragBackView != null) {
                    dragBackView.release();
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Activity activity;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }

        Bundle args = getArguments();
        String url = args.getString("extra_url");
        String title = args.getString("extra_title");
        boolean hideTitleLayout = args.getBoolean("extra_hide_title_layout", false);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (hideTitleLayout) {
            topLayout.setVisibility(View.GONE);
        }

        setupWebView();
        if (!TextUtils.isEmpty(url)) {
            // pageHost is taken from the starting URL only; when extra_url is empty it stays null
            // and nothing is loaded.
            pageHost = Uri.parse(url).getHost();
            webView.loadUrl(url);
        }

        backLayout.setOnClickListener(new BrowserBackClickListener(this));

        if (!TextUtils.isEmpty(mainPageUrl)) {
            // Registered only in main-page mode; the handler runs once the main thread's message
            // queue goes idle.
            Looper.myQueue().addIdleHandler(new BrowserIdleHandler(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // mainPageUrl decides the status bar color below and whether the progress bar is used.
            mainPageUrl = args.getString("extra_micro_main_page");
        }
        try {
            // The window must be captured before the recolor below, so that onDestroy restores the
            // values from before this fragment.
            saveWindowState();
        } catch (Throwable e) {
        }
        try {
            if (TextUtils.isEmpty(mainPageUrl)) {
                StatusBarUtils.setStatusBarColor(getActivity(), 0xFFFFFFFF);
            } else {
                StatusBarUtils.setStatusBarColor(getActivity(), 0xFF000000, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout",
                "lg_tt_ss_browser_fragment_layout"), container, false);
        webView = (WebView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ss_webview"));
        titleText = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "title"));
        backLayout = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_rl_back"));
        loadFailLayout = (LinearLayout) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ll_loading_fail"));
        reloadButton = (Button) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "btn_reload"));
        progressBar = (ProgressBar) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "progress_bar"));

        reloadButton.setOnClickListener(new BrowserReloadClickListener(this));
        adjustForStatusBar(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            restoreWindowState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BrowserFragment.needsReload) {
            // The flag is cleared before the reload, so a throwing reload is not tried again on
            // the next resume.
            BrowserFragment.needsReload = false;
            try {
                if (webView != null) {
                    webView.reload();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Runs only below API 23. If the root view's top lies above the status bar's bottom edge,
     * ll_top is pushed down by the difference; for example, a 72px status bar with the view at y=0
     * gives a topMargin of 72.
     */
    private void adjustForStatusBar(View view) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Log.d("location:", location[1] + "");
            int top = UIUtils.getStatusBarHeight(getActivity());
            if (location[1] < top) {
                View realTop = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "ll_top"));
                if (realTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) realTop.getLayoutParams();
                    lp.topMargin = top - location[1];
                    realTop.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
        }
    }
}
