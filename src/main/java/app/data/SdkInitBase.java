/*
 * Base for starting the SDK. The constructor reads the account config and decodes the stored app
 * ID bundle into per-service IDs. init sets up AppData and the shared request params, and
 * initThirdPartSdk starts OAuth, push, the ad SDK, one-key login, game protection, analytics and
 * AppLog. onChanged, reached through the AppData listener that init registers, sends the init
 * events and passes device info to game protection. Subclasses supply the SDK version and create
 * the AppData instance.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.gamecommon.app.AppContextHolder;
import com.ss.union.gamecommon.util.AppIdCodec;
import com.ss.union.gamecommon.util.CommonParamsUtil;
import com.ss.union.gamecommon.util.GameCommonUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ProcessUtils;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.debug.DebugSwitchHelper;
import com.ss.union.sdk.debug.LightGameLogger;
import com.ss.union.vapp.VAppUtils;

import account.core.AccountHostManager;
import app.account.AccountConfig;
import app.account.AppLogManager;
import app.account.PushBootstrap;
import app.callback.AppDataHost;
import ext.game.base.ui.context.ActivityHolder;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.download.DownloadManager;
import lib.light.game.account.common.stat.AnalyticsReporter;
import game.sdk.anti.RealNameManager;
import oauth.OauthClient;
import oauth.OauthConfig;
import sdk.common.base.platform.service.applog.AppLogProvider;

import net.jalvovia.AppIdProvider;
import net.jalvovia.BasicNameValue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SdkInitBase implements AppContextHolder.AppContextProvider, AppData.Listener, AppDataHost {
    /**
     * Holds the application context, so this long-lived object keeps no Activity alive.
     */
    private final Context appContext;
    /**
     * The game_applog_stats preferences file. It holds the saved appID bundle read at startup and
     * the local_appID written by loadConfig.
     */
    protected final SharedPreferences sharedPrefs;
    private AccountConfig config;
    /**
     * The encoded app ID bundle, taken from preferences or else from the config. It is decoded in
     * loadConfig and passed on as-is to CommonParamsUtil and AppIdProvider.
     */
    private String storedAppId;
    /**
     * These IDs, like douyinPlatformAppId and localAppId, are keys of the decoded bundle. Each is
     * empty if its key is missing and stays null if decoding failed.
     */
    private String dyAppId;
    private String adAppId;
    private String apAppId;
    private String ttAppId;
    private com.bytedance.sdk.account.platform.onekey.OneKeyConfig oneKeyLoginConfig;
    private String douyinPlatformAppId;
    private String channel;
    private String versionName;
    private String userId;
    private int loginMode;
    private boolean debugMode;
    private boolean trackingEnabled;
    /**
     * Stays -1 until loadPackageInfo runs, and becomes 1 if the package lookup fails.
     */
    private int versionCode = -1;
    /**
     * Set true only when TTAdSdk.init returns without an exception.
     */
    private boolean adSdkInitialized = false;
    private String localAppId;
    /**
     * The OAID given to the ad SDK through CustomControllerImpl. initOaid first loads it from
     * AppData, and OaidListener replaces it when the result arrives.
     */
    String oaid = "";

    protected SdkInitBase(Context context, AccountConfig accountConfig) {
        appContext = context.getApplicationContext();
        sharedPrefs = appContext.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
        oneKeyLoginConfig = accountConfig.getOneKeyConfig();
        LightGameLogger.logInit();
        // Runs in the constructor because init() later reads loginMode and debugMode, which are
        // set here.
        loadConfig(accountConfig);
        GameCommonUtils.init(context);
    }

    /**
     * Copies the settings and decodes the ID bundle. Any exception, such as bundle text that is
     * not JSON, is printed and stops the copying, so the fields after that point keep their
     * defaults.
     */
    private void loadConfig(AccountConfig accountConfig) {
        try {
            loginMode = accountConfig.getLoginMode();
            config = accountConfig;
            debugMode = accountConfig.isEnableDebugLog();
            channel = accountConfig.getChannel();
            trackingEnabled = accountConfig.isEnableWechat();
            // isEnableWechat sets both the tracking flag and verbose logging.
            if (trackingEnabled) {
                LogUtil.setLogLevel(Log.VERBOSE);
            }
            // A bundle saved in preferences wins; the config's bundle is used only when the saved
            // one is empty.
            storedAppId = sharedPrefs.getString("appID", "");
            if (StringUtils.isEmpty(storedAppId)) {
                storedAppId = accountConfig.getAppId();
            }
            // AppIdCodec turns the stored string into JSON text, which is logged and then parsed.
            String stored = AppIdCodec.decode(storedAppId);
            LightGameLogger.logInfo("LightGameLog", "local appid json：" + stored);
            JSONObject apIdJson = new JSONObject(stored);
            dyAppId = apIdJson.optString("dy_appID");
            adAppId = apIdJson.optString("ad_appID");
            apAppId = apIdJson.optString("ap_appID");
            ttAppId = apIdJson.optString("tt_appID");
            douyinPlatformAppId = apIdJson.optString("douyin_platform_app_id");
            localAppId = apIdJson.optString("appID");
            // local_appID is written only when the bundle has an appID, so otherwise an older
            // saved value stays.
            if (!TextUtils.isEmpty(localAppId)) {
                sharedPrefs.edit().putString("local_appID", localAppId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTtAppId() {
        return ttAppId;
    }

    /**
     * Gives the account library a host backed by this object.
     */
    private void registerHostCallbacks() {
        AccountHostManager.init(new SdkHostImpl(this));
    }

    /**
     * Skipped when the config has no one-key login settings. The carrier config is set in its own
     * try, only when the settings API is returned, so a bad carrier config is printed without
     * reaching the outer handler.
     */
    private void initOneKeyLogin() {
        if (oneKeyLoginConfig == null) {
            LightGameLogger.logInfo("LightGameLog", "一键登录参数配置为null，跳过initOneKeyLoginConfig");
            return;
        }
        try {
            com.bytedance.sdk.account.platform.onekey.OneKeyLoginSdk.init(ActivityHolder.getContext(),
                    new com.bytedance.sdk.account.platform.onekey.OneKeyServiceConfig[]{new com.bytedance.sdk.account.platform.onekey.OneKeyServiceConfig(oneKeyLoginConfig)});
            com.bytedance.sdk.account.platform.onekey.CarrierSettingsApi apiManager = com.bytedance.sdk.account.AccountSdk.getCarrierSettingsApi(appContext);
            if (apiManager != null) {
                try {
                    apiManager.setCarrierConfig(new JSONObject(CarrierConfig.defaultConfigJson));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LightGameLogger.logInfo("LightGameLog", "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Only when tracking is on, sends one batch of five init events: three SDK-name events, the
     * parameter event with app name and channel, and a permission event. The parameter event is
     * built first but placed fourth.
     */
    private void reportInitEvents() {
        if (trackingEnabled) {
            try {
                JSONObject newJson;
                HashMap<String, Object> params = new HashMap<>(2);
                params.put("app_name", config.getAppName());
                params.put("channel", config.getChannel());
                newJson = AnalyticsReporter.buildEvent("init", "parameter", params);
                JSONArray eventArray = new JSONArray();
                eventArray.put(AnalyticsReporter.buildEvent("init", "aweme_sdk", null));
                eventArray.put(AnalyticsReporter.buildEvent("init", "pangolin_sdk", null));
                eventArray.put(AnalyticsReporter.buildEvent("init", "deep_conversion_sdk", null));
                eventArray.put(newJson);
                eventArray.put(AnalyticsReporter.buildEvent("init", "permission", null));
                AnalyticsReporter.reportEvents(eventArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from the OAID saved in AppData, so the ad SDK has a value before the asynchronous
     * result arrives. Only five known InitSdk return codes are logged; any other code passes
     * silently.
     */
    private void initOaid() {
        oaid = AppData.getInstance().getOaid();
        long startTime = System.currentTimeMillis();
        int result = MdidSdkHelper.InitSdk(ActivityHolder.getContext(), true, new OaidListener(this, startTime));
        if (result == 1008612) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (result == 1008613) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (result == 1008611) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (result == 1008614) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (result == 1008615) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }

    private void initGameProtect() {
        // apAppId may be empty or null if decoding failed; GameProtectHelper then only logs an
        // error.
        GameProtectHelper.init(appContext, config, apAppId);
    }

    private void initAnalytics() {
        AnalyticsInitializer.init(appContext, apAppId);
    }

    /**
     * Publishes the local app ID, the bundle and the channel to CommonParamsUtil, and registers
     * this object as the app context provider.
     */
    private void initDependencies() {
        CommonParamsUtil.setLocalAppId(localAppId);
        CommonParamsUtil.setAppIdConfig(storedAppId);
        CommonParamsUtil.setChannel(channel);
        AppContextHolder.register(this);
        // Needs AppData's instance, which init sets before calling this.
        AppLogManager.setListener(AppData.getInstance());
    }

    public String getDyAppId() {
        return dyAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDouyinPlatformAppId() {
        return douyinPlatformAppId;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String getPackageName() {
        return appContext.getPackageName();
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    public AccountConfig getConfig() {
        return config;
    }

    /**
     * The client key is the bundle's tt app ID.
     */
    public String getClientKey() {
        return getTtAppId();
    }

    public String getLocalAppId() {
        return localAppId;
    }

    public String getApAppId() {
        return apAppId;
    }

    /**
     * OAID setup runs first in its own try, so if it fails the ad SDK still starts with whatever
     * OAID is held.
     */
    private void initTTAdSdk(AccountConfig c) {
        try {
            initOaid();
        } catch (Throwable e) {
            LightGameLogger.logInfo("LightGameLog", "initTTAdSDK  initOaid," + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Each builder option takes an AccountConfig getter whose name differs from it, such
            // as paid from isDebugMode and titleBarTheme from getTimeoutSeconds. Keep this mapping
            // when editing.
            TTAdConfig.Builder configBuilder = new TTAdConfig.Builder().appId(adAppId).appName(c.getAppName()).paid(c.isDebugMode()).supportMultiProcess(c.isEnableAuth()).useTextureView(c.isEnableLocalCheck()).
                    debug(c.isEnableWechat()).allowShowPageWhenScreenLock(c.isEnableQq()).allowShowNotify(c.isEnableSms()).asyncInit(c.isEnableCache()).titleBarTheme(c.getTimeoutSeconds());
            // Optional values are set only when non-empty, so the builder defaults apply
            // otherwise.
            if (!StringUtils.isEmpty(c.getSessionToken())) {
                configBuilder.data(c.getSessionToken());
            }
            if (!StringUtils.isEmpty(c.getExtraInfo())) {
                configBuilder.keywords(c.getExtraInfo());
            }
            if (c.getSupportedTypes() != null && c.getSupportedTypes().length > 0) {
                configBuilder.directDownloadNetworkType(c.getSupportedTypes());
            }
            // Makes the ad SDK read the OAID from this object.
            configBuilder.customController(new CustomControllerImpl(this));
            TTAdConfig config = configBuilder.build();
            // The download manager gets the same built config before the ad SDK starts.
            DownloadManager.getInstance(appContext).init(config);
            TTAdSdk.init(appContext, config);
            LightGameLogger.logInitTtAdSdk();
            adSdkInitialized = true;
        } catch (Exception e) {
            adSdkInitialized = false;
            LightGameLogger.logInfo("LightGameLog", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * OAuth init has its own try, so its failure does not skip the rest. The remaining steps share
     * one try in a fixed order, so an exception there skips the steps after it, but AppLog still
     * starts below.
     */
    public void initThirdPartSdk(AccountConfig c) {
        LightGameLogger.logInitThirdPart();
        try {
            OauthClient.init(new OauthConfig(dyAppId));
        } catch (Exception e) {
            Log.e("AdsSdk", "TikTok init error : " + Log.getStackTraceString(e));
        }
        try {
            PushBootstrap.init(appContext, apAppId, c.getChannel(), c.isAutoStart());
            initTTAdSdk(c);
            registerHostCallbacks();
            initOneKeyLogin();
            initGameProtect();
            initAnalytics();
            LightGameLogger.logInitThirdPartSdk();
        } catch (Exception e) {
            LightGameLogger.logInfo("LightGameLog", "AdsSdk: init " + Log.getStackTraceString(e));
        }

        // The device id comes from AppLog through the AppLogManager; onChanged then goes on with init.
        AppLogProvider.getManager(c);
        // This call and the one above it sit outside both try blocks, so their exceptions reach
        // the caller.
        AppLog.init(appContext, apAppId, channel);

        Log.e("AdsSdk", "initThirdPartSDK: done !");
    }


    /**
     * Version info is loaded in every process, but the rest runs only in the main process. The
     * subclass creates AppData using the login mode read in the constructor, and this object
     * registers as its listener. The shared params are set before the AppData core init and the
     * device info request.
     */
    public void init(Context context, AccountConfig accountConfig) {
        loadPackageInfo(context);
        // A sub-process returns here, so it never gets an AppData instance from this method.
        if (ProcessUtils.isSubProcess(context)) {
            return;
        }
        // loginMode was set by loadConfig in the constructor.
        AppData.setInstance(createSdkCore(loginMode));
        AppData.getInstance().addListener(this);
        AppData.getInstance().setReady(debugMode);
        AppData.getInstance().setDataReady(accountConfig.isEnableCrashReport());
        initDependencies();
        DensityUtils.init(context.getApplicationContext());
        CommonParamsUtil.setProvider(this);


        // On versions before FROYO, HTTP keep-alive is turned off process-wide through the system
        // property.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

        if (accountConfig.isEnableSafeMode()) {
            VAppUtils.enableAdCount();
        }


        // Runs after initDependencies and CommonParamsUtil.setProvider, so the shared params are
        // in place when AppData starts.
        initSdkCore(context);
        initVDeviceInfo(context);
        DebugSwitchHelper.startSwitchLoader();
    }

    /**
     * Any Throwable is logged, so a failed device info request does not stop init.
     */
    private void initVDeviceInfo(Context appContext) {
        try {
            VAppUtils.requestDeviceUserInfo(appContext);
        } catch (Throwable t) {
            LightGameLogger.logInfo("LightGameLog", "initVDeviceInfo() Exception" + Log.getStackTraceString(t));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Flags of 0 ask only for basic package info. On NameNotFoundException the version name
     * becomes "-1" and the code 1.
     */
    private void loadPackageInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                this.versionName = pi.versionName;
                this.versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            this.versionName = "-1";
            this.versionCode = 1;
        }
    }

    /**
     * The id argument is only logged; the did and iid given to game protection are read from
     * AppLog again. The init events are sent here, and game protection is started here if it had
     * not started yet.
     */
    @Override
    public void onChanged(String id) {
        LightGameLogger.logError("AdsSdk", "onIdLoad: did ==" + id);

        RealNameManager.getInstance().updateAppLogHeader();
        reportInitEvents();
        AppIdProvider.setAppId(storedAppId);


        GameProtectHelper.initWithDeviceInfo(appContext, config, apAppId, com.bytedance.applog.AppLog.getDid(), com.bytedance.applog.AppLog.getIid());
    }


    /**
     * Uses the AppData instance that init set.
     */
    @Override
    public void initSdkCore(Context context) {
        AppData.getInstance().init(context);
    }

    /**
     * Appends request params to items. client_key_douyin and client_key are added only when their
     * IDs are non-empty, sdk_version only when above 0, sdk_version_name and sdk_type always, and
     * package when a context exists. Example: an empty dy ID, a non-empty tt ID and version 0 add
     * client_key, sdk_version_name, sdk_type and package.
     */
    @Override
    public void dispatchItems(List<BasicNameValue> items, boolean hasWxId) {
        BasicNameValue syncFetchNameValue;
        String dyAppId = getDyAppId();
        if (!StringUtils.isEmpty(dyAppId)) {
            syncFetchNameValue = new BasicNameValue("client_key_douyin", dyAppId);
            items.add(syncFetchNameValue);
        }
        // The local dyAppId variable is reused here for the tt app ID.
        dyAppId = getTtAppId();
        if (!StringUtils.isEmpty(dyAppId)) {
            syncFetchNameValue = new BasicNameValue("client_key", dyAppId);
            items.add(syncFetchNameValue);
        }
        int version = getSdkVersion();
        if (version > 0) {
            syncFetchNameValue = new BasicNameValue("sdk_version", String.valueOf(version));
            items.add(syncFetchNameValue);
        }
        syncFetchNameValue = new BasicNameValue("sdk_version_name", "1.6.7.2");
        items.add(syncFetchNameValue);
        syncFetchNameValue = new BasicNameValue("sdk_type", "lg_sdk");
        items.add(syncFetchNameValue);


        // An error while reading the package name is swallowed, so the other params still go out.
        try {
            Context context = getContext();
            if (context != null) {
                items.add(new BasicNameValue("package", context.getPackageName()));
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Read by dispatchItems, which sends the value only when it is above 0.
     */
    public abstract int getSdkVersion();

    /**
     * Called from init with the login mode read in the constructor; the result becomes the AppData
     * instance.
     */
    protected abstract AppData createSdkCore(int loginMode);
}
