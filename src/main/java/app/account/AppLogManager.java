/*
 * Collects device and app fields into a shared JSON header and moves analytics events from callers
 * to a LogReaper for upload. Callers use onEvent, trackEvent or onDebugEvent, which post a
 * TaskMessage to the "msg_dispatcher" handler thread. That thread moves it into messageQueue,
 * where the ActionReaper thread takes it and routes it through dispatchMessage. Events that are to
 * be sent go on reapQueue, which LogReaper reads. ActionReaper first runs setupLogReaper, and
 * until that succeeds initOk stays false and events are dropped. Device and install ids arrive
 * through the AppLog observer callbacks, are written into the header and LogReaper, and trigger a
 * replay of the static pending events.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTGameAdapter;
import com.ss.union.gamecommon.util.HashUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.DeviceUtils;
import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.debug.LightGameLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责埋点工作的管理者
 */
public class AppLogManager implements Handler.Callback, com.bytedance.applog.DataObserver {
    /**
     * Pattern used by formatTime: year-month-day and 24-hour time to the second, in the default
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * When true, dispatchMessage discards every task taken from messageQueue, so events are
     * neither stored nor sent while it is set.
     */
    protected static volatile boolean sDisabled = false;

    /**
     * Process-wide cache of the last user agent: saveUserAgent compares against it to skip repeat
     * writes, and loadStoredIds fills it from prefs only while it is still null.
     */
    private static String sUserAgent = null;
    /**
     * Held weakly, so the manager does not keep the listener alive; once it is collected,
     * notifyListener does nothing.
     */
    private static WeakReference<IdListener> sListener = null;
    /**
     * Static store filled by addPendingEvent and replayed and cleared by flushPendingEvents once
     * init and a did are both present.
     */
    private static List<PendingEvent> sPendingEvents = new ArrayList<>();

    protected final Context context;
    /**
     * Built up by the constructor, initHeader, addDeviceIds, addSignatureHash, loadStoredIds,
     * saveIds and addHeaderInfo. LogReaper receives a copy, not this object.
     */
    private final JSONObject header;

    /**
     * Hand-off from the handler thread (message 1) to the ActionReaper thread. It is unbounded, so
     * put does not wait for space.
     */
    private final BlockingQueue<TaskMessage> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Filled by handleEvent and handleDebugEvent. The same queue is given to LogReaper in
     * setupLogReaper.
     */
    private final BlockingQueue<ReapTask> reapQueue = new LinkedBlockingQueue<>();
    protected ActionReaper actionReaper;
    private LogReaper logReaper;

    /**
     * Stays 1 only until fillPackageInfo replaces it with the installed package's versionCode.
     */
    private int versionCode = 1;
    private String macAddr = null;
    public String openUdid = "";
    private String did = "";
    private String remoteId = "";

    /**
     * Written on the ActionReaper thread and read by callers on other threads, hence volatile.
     * While false, trackEvent and dispatchMessage drop their input.
     */
    private volatile boolean initOk = false;
    protected volatile boolean running = false;
    private NetworkUtils.NetworkType networkInfo = null;
    private final AtomicBoolean flag = new AtomicBoolean();
    /**
     * Mode 0 sends foreground events at once only on Wi-Fi, mode 2 always sends them, and any
     * other value leaves them in the EventStore only.
     */
    private int reportMode = 0;
    /**
     * Counts OAID retries after the first request. With 3, getOaid is called at most four times.
     */
    private int retryCount = 3;
    private Handler handler;

    protected AppLogManager(Context ctx) {
        context = ctx;
        header = new JSONObject();
        com.bytedance.applog.AppLog.addDataObserver(this);
        HandlerThread handlerThread = new HandlerThread("msg_dispatcher");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        // remoteId still holds its initial empty string here, so the OAID request (message 2) is
        // posted on every construction.
        if (TextUtils.isEmpty(remoteId)) {
            handler.sendEmptyMessage(2);
        }
        // initHeader requires the local app id, which the SDK core keeps in these prefs.
        try {
            // A missing pref yields an empty string, which makes initHeader return false and ends
            // ActionReaper before it reads any task.
            header.put("local_app_id", ctx.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE)
                    .getString("local_appID", ""));
        } catch (JSONException ignored) {
        }
        // Started after local_app_id is in the header because setupLogReaper reads it. As a daemon
        // thread it does not keep the process alive.
        actionReaper = new ActionReaper();
        actionReaper.setDaemon(true);
        actionReaper.start();
    }


    /**
     * 初始化配置数据。
     *
     * @return boolean  <code>true</code> 配置数据初始化成功
     */
    private boolean setupLogReaper() {
        // If this fails, initOk stays false, the reaper thread exits and every later event is
        // dropped.
        initOk = initHeader(header, context);
        Log.e("LGAppLog", "setupLogReaper: " + Thread.currentThread().getName() + " mInitOk+" + initOk);
        if (!initOk) {
            return false;
        }
        this.addDeviceIds();

        if (!SdkSettings.getInstance().isSignatureHashDisabled()) {
            this.addSignatureHash();
        }
        try {
            // Runs after initHeader so it can compare the fresh MAC address with the stored one.
            this.loadStoredIds();
            // The copy is made after all setup fields are in. Later header changes reach LogReaper
            // only through updateIds, updateDid or updateHeader.
            JSONObject jsonObject = new JSONObject(header, getExtraKeys());
            Log.e("LGAppLog", "setupLogReaper: getLogReaper");
            // A second setup call replaces the running LogReaper instead of leaving two readers on
            // reapQueue.
            if (logReaper != null) {
                logReaper.stop();
            }
            logReaper = new LogReaper(context, jsonObject, reapQueue);
            logReaper.start();
            // Flushes here only if bd_did is already known. Otherwise saveIds flushes when the ids
            // arrive.
            if (hasDid()) {
                flushPendingEvents(this);
            }
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "failed to start LogReaper: " + ex);
            return false;
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries a TaskMessage from enqueue. It is moved onto messageQueue for
        // ActionReaper.
        if (msg.what == 1) {
            try {
                TaskMessage taskMessage = (TaskMessage) msg.obj;
                messageQueue.put(taskMessage);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 2) {
            // The callback may arrive later on another thread. It stores the id, pushes it to
            // LogReaper if one exists and cancels any queued retry.
            com.bytedance.applog.AppLog.getOaid(new com.bytedance.applog.OaidCallback() {
                @Override
                public void onOaidLoaded(com.bytedance.applog.OaidCallback.Oaid oaid) {
                    remoteId = oaid.id;
                    if (logReaper != null) {
                        logReaper.updateDid(remoteId);
                    }
                    handler.removeMessages(2);
                }
            });
            // This check runs right after the request, so an id that has not arrived yet triggers
            // a retry. If no callback ever comes, requests go out at about 0, 500, 1000 and 1500
            // ms, then retryCount is 0 and retrying stops.
            if (TextUtils.isEmpty(remoteId) && retryCount > 0) {
                retryCount--;
                handler.sendEmptyMessageDelayed(2, 500);
            } else {
                handler.removeMessages(2);
            }
        }
        return true;
    }

    @Override
    public void onAbVidsChange(String vids, String extVids){
        LogUtil.debug("LGAppLog","onAbVidsChange  "+vids+ "[]"+extVids);
    }

    /**
     * 获取到初始化的IDs
     */
    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        LogUtil.log("LGAppLog","onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid, null);
        LogUtil.debug("LGAppLog","axx:onIdLoaded：DID "+com.bytedance.applog.AppLog.getDid());
        // The did stored is the value of AppLog.getDid(), not the did argument. Nothing is saved
        // until both it and iid are non-empty.
        if (!TextUtils.isEmpty(com.bytedance.applog.AppLog.getDid()) && !TextUtils.isEmpty(iid)) {
            // The stored id then goes to the ad adapter, the header, LogReaper and the listener
            // through onIdsLoaded.
            this.did = com.bytedance.applog.AppLog.getDid();
            this.onIdsLoaded(com.bytedance.applog.AppLog.getDid(), iid);
        }
    }

    /**
     *  当服务器发生更改，获取新的ID同步到sdk，同时更新本地
     */
    @Override
    public void onRemoteIdGet(boolean changed, String did, String newDid, String iid, String newIid, String ssid, String newSsid) {
        LogUtil.log("LGAppLog","changed :"+changed+" onIdChanged did:" + did + " newDid:" + newDid + " iid:" + iid + " newIid:" + newIid + " ssid:" + ssid + " newSsid:" + newSsid, null);
        LogUtil.debug("LGAppLog","axx:onRemoteIdGet：DID "+com.bytedance.applog.AppLog.getDid());
        // Unlike onIdLoaded there is no emptiness check here. The did comes from AppLog.getDid()
        // rather than newDid, while the install id passed on is newIid.
        this.did = com.bytedance.applog.AppLog.getDid();
        this.onIdsLoaded(this.did, newIid);
    }

    @Override
    public void onRemoteConfigGet(boolean success, JSONObject jsonObject) {
        LogUtil.debug("LGAppLog","onRemoteConfigGet()");
    }


    @Override
    public void onRemoteAbConfigGet(boolean success, JSONObject jsonObject) {
        LogUtil.debug("LGAppLog","onRemoteAbConfigGet()");
    }

    /**
     * Empty or unchanged values return early. apply persists the value asynchronously.
     */
    private void saveUserAgent(String userAgent) {
        if (StringUtils.isEmpty(userAgent) || userAgent.equals(sUserAgent)) {
            return;
        }

        sUserAgent = userAgent;
        SharedPreferences prefs = context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("user_agent", userAgent);
        ed.apply();
    }

    /**
     * 加载上次存储的mac地址和UA
     */
    private void loadStoredIds() {
        // If the stored value is empty and the current one set, the current one is written. If the
        // stored value is set and the current one empty, the stored one is adopted into the
        // header. If both are set and differ, the current one overwrites the stored one. Equal
        // values need no write.
        try {
            boolean dirty = false;
            SharedPreferences prefs = context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
            String lastId = prefs.getString("mac_addr", null);
            if (StringUtils.isEmpty(lastId)) {
                if (!StringUtils.isEmpty(macAddr)) {
                    dirty = true;
                }
            } else if (StringUtils.isEmpty(macAddr)) {
                macAddr = lastId;
                header.put("mc", lastId);
            } else if (!lastId.equals(macAddr)) {
                dirty = true;
            }

            if (dirty) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("mac_addr", macAddr);
                ed.apply();
            }

            // load legacy UA
            String lastUa = prefs.getString("user_agent", null);
            // Fills the cache only if no user agent was set earlier in this process.
            if (!StringUtils.isEmpty(lastUa) && sUserAgent == null) {
                sUserAgent = lastUa;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取包的signature的hash值，用于全局埋点上报
     */
    private void addSignatureHash() {
        // Only the first signature is hashed. When signatures are missing or the hash is null, no
        // sig_hash key is added.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                                             .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
                return;
            }
            Signature signature = packageInfo.signatures[0];
            if (signature == null) {
                return;
            }
            String hash = HashUtils.hash(signature.toByteArray());
            if (hash != null) {
                header.put("sig_hash", hash);
            }
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "failed to get package sianature: " + ex);
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addDeviceIds() {
        // If the telephony service throws, imei and carrier stay null and are simply left out of
        // the header.
        String imei = null, carrier = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            imei = tm.getDeviceId();
            // 获取运营商信息
            carrier = tm.getNetworkOperatorName();
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "failed to get IMEI : " + Log.getStackTraceString(ex));
        }

        // For example, a MIUI device yields "MIUI-" followed by the incremental build string. If
        // Build access throws, whatever was appended so far is kept.
        StringBuilder sb = new StringBuilder();
        try {
            if (DeviceUtils.isMiui()) {
                sb.append("MIUI-");
            }
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable th) {
            // ignore
        }
        // 获取open udid
        String openUdid = getOpenUdid(context);
        String clientUdid = getClientUdid(context);

        try {
            // Each id is added only when non-empty, so a missing value leaves the key out instead
            // of storing an empty string.
            if (!StringUtils.isEmpty(imei)) {
                header.put("udid", imei);
            }
            if (!StringUtils.isEmpty(carrier)) {
                header.put("carrier", carrier);
            }
            if (!StringUtils.isEmpty(clientUdid)) {
                header.put("clientudid", clientUdid);
            }
            if (!StringUtils.isEmpty(openUdid)) {
                this.openUdid = openUdid;
                header.put("openudid", openUdid);
            }
            if (!StringUtils.isEmpty(Build.BRAND)) {
                header.put("brand", Build.BRAND);
            }
            if (sb.length() > 0) {
                String rom = sb.toString();
                header.put("rom", rom);
            }
        } catch (JSONException ex) {
            LogUtil.error("LGAppLog", "prepareUDID exception: " + ex);
        }
    }

    private void syncDidToAdapter(String did) {
        try {
            TTGameAdapter.setDid(this.did);
        } catch (Exception e) {
            e.printStackTrace();
            // If the direct call throws, the same setter is invoked through ReflectHelper by class
            // name.
            ReflectHelper.Invoker.on("com.bytedance.sdk.openadsdk.TTGameAdapter")
                    .call("setDid", new Object[]{did});
        }
    }

    /**
     * The adapter is updated first. saveIds then writes the header, updates LogReaper and flushes
     * pending events, and the listener is told last.
     */
    private void onIdsLoaded(String did, String iid) {
        // 同步 did 给 TTGameAdapter
        this.syncDidToAdapter(did);
        // 添加header信息
        saveIds(did, iid);
        // 通知 listener
        notifyListener(did);
    }

    /**
     * 写入 header 并补发缓存的事件
     *
     * @param did String
     * @param iid String
     */
    private void saveIds(String did, String iid) {
        try {
            // The ids go into the header first so that hasDid is true when the flush below replays
            // pending events. Any exception skips the rest silently.
            header.put("install_id", iid);
            header.put("bd_did", did);
            if (logReaper != null) {
                logReaper.updateIds(did, iid);
            }
            AppLogManager.flushPendingEvents(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Formats epoch milliseconds with the shared DATE_FORMAT.
     */
    static String formatTime(long time) {
        return DATE_FORMAT.format(new Date(time));
    }

    /**
     * Accepts 13 to 128 characters of hex digits in either case or '-'. For example, a
     * 36-character UUID passes, while a 12-character string or one containing 'g' fails.
     */
    private static boolean isValidHexId(String id) {
        if (id == null) {
            return false;
        }

        /*
         * openudid 与 clientudid 都应匹配此格式
         */
        int len = id.length();
        if (len < 13 || len > 128) {
            return false;
        }

        for (int i = 0; i < len; ++i) {
            char c = id.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f')
                    && (c < 'A' || c > 'F')
                    && c != '-'
            ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only entries with a non-empty key and a non-null value go into the header. LogReaper is
     * given the whole map, including entries skipped here, whenever it exists.
     */
    protected void addHeaderInfo(Map<String, Object> headerMap) {

        try {
            if (headerMap != null && !headerMap.isEmpty()) {
                final Set<Map.Entry<String, Object>> entries = headerMap.entrySet();
                String key;
                Object value;

                for (Map.Entry<String, Object> obj : entries) {
                    key = obj.getKey();
                    value = obj.getValue();

                    if (!TextUtils.isEmpty(key) && value != null) {
                        header.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug("LGAppLog", "addHeaderInfo()" + Log.getStackTraceString(e));
        }
        LogUtil.debug("LGAppLog","addHeaderInfo:" + logReaper);
        if (logReaper != null) {
            logReaper.updateHeader(headerMap);
        }
    }

    /**
     * True only when bd_did is a non-empty string in the header.
     */
    protected boolean hasDid() {
        try {
            if (header != null) {
                String bdDid = header.optString("bd_did", null);
                if (!StringUtils.isEmpty(bdDid)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
            // 出错时按已有 did 处理
            return true;
        }
        return false;
    }

    /**
     * Uses ANDROID_ID when it passes isInvalidAndroidId. Otherwise it falls back to the id in
     * prefs, then the shared external file, then a newly generated value. Returns null if
     * ANDROID_ID is invalid and the fallback throws.
     */
    @SuppressLint("TrulyRandom")
    private static synchronized String getOpenUdid(Context ctx) {
        String result = null;
        try {
            result = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "exception when getting ANDROID_ID: " + ex);
        }

        try {
            if (isInvalidAndroidId(result)) {
                SharedPreferences sp = ctx.getSharedPreferences("game_snssdk_openudid", Context.MODE_PRIVATE);
                String openUdid = sp.getString("openudid", null);
                if (!isValidHexId(openUdid)) {
                    SecureRandom secureRandom = new SecureRandom();
                    // A 64-bit random number gives at most 16 hex digits. Shorter results are
                    // padded below so isValidHexId accepts them.
                    openUdid = new BigInteger(64, secureRandom).toString(16);
                    if (openUdid.charAt(0) == '-') {
                        openUdid = openUdid.substring(1);
                    }
                    // For example, "3a9f0c" has length 6, so need is 7 and the id becomes
                    // "FFFFFFF3a9f0c", 13 characters.
                    int need = 13 - openUdid.length();
                    if (need > 0) {
                        StringBuilder sb = new StringBuilder();
                        while (need > 0) {
                            sb.append('F');
                            --need;
                        }
                        openUdid = sb.append(openUdid)
                                   .toString();
                    }

                    // A valid id already in the external file takes precedence over the new one,
                    // so every reader of that file ends up with the same id.
                    String storedId = readOrWriteIdFile("game_openudid.dat", openUdid);
                    if (isValidHexId(storedId)) {
                        openUdid = storedId;
                    }

                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("openudid", openUdid);
                    ed.apply();
                }
                result = openUdid;
            }
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "exception when making openudid: " + ex);
        }

        return result;
    }

    /**
     * Synchronized on the class so that replays from setup and from id callbacks do not
     * interleave. Each event is replayed with its original timestamp.
     */
    private static synchronized void flushPendingEvents(final AppLogManager logManager) {
        // Before init, trackEvent drops events, so they stay pending until setupLogReaper is done.
        if (logManager.initOk && sPendingEvents != null && sPendingEvents.size() > 0) {
            for (PendingEvent item : sPendingEvents) {
                if (item != null) {
                    logManager.trackEvent(
                            item.category, item.tag, item.label,
                            item.value, item.extValue, item.isBackground, item.extra,
                            item.timestamp
                    );
                }
            }
            // The list is cleared only after a replay, so events added before init survive until
            // one happens.
            sPendingEvents.clear();
        }
    }

    /**
     * Invalid means null, equal to the listed constant, or shorter than 13 characters.
     */
    private static boolean isInvalidAndroidId(String aId) {
        return (aId == null
                || aId.equals("9774d56d682e549c")
                || aId.length() < 13);
    }

    /**
     * Returns the id stored in prefs if it passes isValidHexId. Otherwise it creates a random
     * UUID, prefers a valid id from the external file, and saves the result. Returns "" on any
     * exception.
     */
    private static synchronized String getClientUdid(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("game_snssdk_openudid", Context.MODE_PRIVATE);
            String result = sp.getString("clientudid", null);
            if (isValidHexId(result)) {
                return result;
            }

            result = UUID.randomUUID()
                         .toString();
            String storedId = readOrWriteIdFile("game_clientudid.dat", result);
            if (isValidHexId(storedId)) {
                result = storedId;
            }

            SharedPreferences.Editor ed = sp.edit();
            ed.putString("clientudid", result);
            ed.apply();
            return result;
        } catch (Exception ex) {
            LogUtil.error("LGAppLog", "exception when making client_udid: " + ex);
            return "";
        }
    }

    /**
     * 只获取不太可能改变的信息。
     *
     * @return boolean fill successfully
     */
    protected boolean initHeader(final JSONObject header, Context context) {
        // Every listed field must be non-empty, or the header is reported as failed.
        final String[] headerElements = {"package", "app_version", "os", "os_version", "local_app_id"};
        Map<String, String> values = new HashMap<>(headerElements.length);
        // fillPackageInfo returns true when it threw, which is treated here as failure.
        if (fillPackageInfo(header, context, values)) {
            return false;
        }

        try {
            for (String key : headerElements) {
                String val = values.get(key);
                if (StringUtils.isEmpty(val)) {
                    LogUtil.error("LGAppLog", "init fail empty field: " + key);
                    return false;
                }
                header.put(key, val);
            }
            // These three are written only when every required field passed. An exception here is
            // ignored and still counts as success.
            header.put("version_code", versionCode);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
        } catch (Exception ignored) {
        }

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            String densityDpiName = "mdpi";
            int densityDpi = dm.densityDpi;
            // Only the four listed buckets get their own name. Any other density, such as 480,
            // keeps "mdpi" while density_dpi records 480.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    densityDpiName = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    densityDpiName = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    densityDpiName = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    densityDpiName = "ldpi";
                    break;
                default:
                    break;
            }
            header.put("display_density", densityDpiName);
            header.put("density_dpi", densityDpi);
            // Height comes first, for example "1920x1080" on a portrait 1080-wide screen.
            header.put("resolution", dm.heightPixels + "x" + dm.widthPixels);
            header.put("device_brand", Build.BRAND.toLowerCase());
            header.put("build_serial", Build.SERIAL);
        } catch (Exception ignored) {
        }

        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put("language", language);
            }

            String mc = NetworkUtils.getMacAddress(context);
            if (!StringUtils.isEmpty(mc)) {
                header.put("mc", mc);
                // macAddr is remembered so that loadStoredIds can compare it with the stored
                // value.
                macAddr = mc;
            }

            TimeZone tz = TimeZone.getDefault();
            // Whole hours of the raw offset, truncated toward zero and clamped to -12..12. For
            // example, +5:30 is 19800000 ms, which gives 5.
            int iTz = tz.getRawOffset() / 3600000;
            iTz = (iTz < -12) ? -12 : iTz;
            iTz = (iTz > 12) ? 12 : iTz;
            header.put("timezone", iTz);

            String access = NetworkUtils.getNetworkType(context).getValue();
            if (access != null) {
                header.put("access", access);
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    /**
     * The listener is read twice, so if it is collected in between, the second get returns null.
     */
    private void notifyListener(final String did) {
        if (sListener != null && sListener.get() != null) {
            sListener.get()
                     .onDidChanged(did);
        }

    }

    /**
     * Returns a valid id already in the named external file if there is one. Otherwise it writes
     * defaultValue there and returns it. Returns defaultValue unchanged whenever storage is
     * unmounted or the directory cannot be made.
     */
    private static String readOrWriteIdFile(String filename, String defaultValue) {
        String result = defaultValue;

        // 优先读取外部存储中已有的 ID，否则写入新值
        String state = Environment.getExternalStorageState();
        String extPath = "mounted".equals(state) ? Environment.getExternalStorageDirectory()
                                                              .getPath() : null;
        if (TextUtils.isEmpty(extPath)) {
            return result;
        }

        String dirPath = extPath + "/Android/data/com.snssdk.api/cache";
        String path = dirPath + "/" + filename;

        RandomAccessFile raf = null;
        FileLock fileLock = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return result;
            }
            File file = new File(path);
            // Opening in "rwd" mode creates the file if missing. The lock blocks until this
            // process holds it exclusively, covering both the read and the write.
            raf = new RandomAccessFile(file, "rwd");
            fileLock = raf.getChannel()
                          .lock();

            byte[] buf = null;
            if (file.isFile()) {
                // A read of 1 to 128 bytes can hold a valid id. A full 129-byte read means the
                // content is too long, so it is overwritten. A new empty file reads -1 and is
                // written.
                buf = new byte[129];
                int bytesRead = raf.read(buf, 0, buf.length);

                if (bytesRead > 0 && bytesRead < buf.length) {
                    String id = new String(buf, 0, bytesRead, "UTF-8");
                    if (isValidHexId(id)) {
                        return id;
                    }
                }
            }

            buf = result.getBytes("UTF-8");
            // Truncating first stops a shorter new id from leaving old bytes behind it.
            raf.setLength(0L);
            raf.write(buf);
        } catch (Exception ex) {
            LogUtil.debug("LGAppLog", "load openudid exception " + ex);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Runs on ActionReaper. Payloads are type-checked per message type, and a mismatch or any type
     * not listed is ignored.
     */
    private void dispatchMessage(final TaskMessage tm) {
        if (!initOk) {
            return;
        }
        if (sDisabled) {
            return;
        }
        switch (tm.type) {
            case UA_UPDATE:
                if (tm.payload instanceof String) {
                    saveUserAgent((String) tm.payload);
                }
                break;
            case EVENT:
                if (tm.payload instanceof EventItem) {
                    handleEvent((EventItem) tm.payload);
                }
                break;
            case DEBUG_EVENT:
                if (tm.payload instanceof DebugEventItem) {
                    handleDebugEvent((DebugEventItem) tm.payload);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Events without a category or tag are not kept. The timestamp is taken now, so the event
     * keeps its original time when replayed later.
     */
    protected static void addPendingEvent(
            String category, String tag, String label,
            long value, long extValue, boolean isBackground, JSONObject extra
    ) {
        if (StringUtils.isEmpty(category) || StringUtils.isEmpty(tag)) {
            return;
        }
        PendingEvent item = new PendingEvent();
        item.category = category;
        item.tag = tag;
        item.label = label;
        item.value = value;
        item.extValue = extValue;
        item.isBackground = isBackground;
        item.extra = extra;
        item.timestamp = System.currentTimeMillis();
        sPendingEvents.add(item);
    }

    /**
     * Values for the required fields go into values, while version_code and display_name go
     * straight into the header. Returns true if anything threw and false on success.
     */
    private boolean fillPackageInfo(final JSONObject header, Context context, Map<String, String> values) {
        try {
            String pkgName = context.getPackageName();
            values.put("package", pkgName);
            values.put("os", "Android");
            values.put("os_version", Build.VERSION.RELEASE);
            PackageManager manager = context.getPackageManager();
            PackageInfo pkgInfo = manager.getPackageInfo(pkgName, 0);
            String verName = pkgInfo.versionName;
            versionCode = pkgInfo.versionCode;
            values.put("local_app_id", header.optString("local_app_id"));
            values.put("app_version", verName);
            header.put("version_code", versionCode);
            if (pkgInfo.applicationInfo != null && pkgInfo.applicationInfo.labelRes > 0) {
                header.put("display_name", context.getString(pkgInfo.applicationInfo.labelRes));
            }
        } catch (Exception e) {
            LogUtil.error("LGAppLog", "init exception: " + e);
            return true;
        }
        return false;
    }

    /**
     * A null listener is ignored, so the previous listener stays registered.
     */
    public static void setListener(IdListener listener) {
        if (listener != null) {
            sListener = new WeakReference<>(listener);
        }
    }

    /**
     * Adds the task to the unbounded reapQueue that LogReaper reads. A null task is skipped.
     */
    private void enqueueReap(final ReapTask task) {
        if (task == null) {
            return;
        }
        try {
            reapQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点：带label、value和jsonObject的数据
     */
    public void onEvent(String category, String tag, String label, long value, long ext_value, boolean isBackground,
                        JSONObject extra) {
        trackEvent(category, tag, label, value, ext_value, isBackground, extra, System.currentTimeMillis());
    }

    /**
     * Drops the event before init. Otherwise it builds an EventItem and hands it off to the
     * handler thread, so the caller never waits on storage or network.
     */
    public void trackEvent(
            String category, String tag, String label, long value, long ext_value,
            boolean isBackground, JSONObject extra, long timestamp
    ) {
        if (!initOk) {
            return;
        }
        EventItem item = new EventItem();
        item.category = category;
        item.tag = tag;
        item.label = label;
        item.value = value;
        item.extValue = ext_value;
        // Also sets item.extra, adding the current network type to the caller's JSON.
        addNetworkType(extra, item);
        item.timestamp = timestamp;
        item.isBackground = isBackground;
        TaskMessage task = new TaskMessage(MessageType.EVENT);
        task.payload = item;
        enqueue(task);
        if (LogUtil.isDebugEnabled()) {
            Log.d("LGAppLog", Thread.currentThread()
                                     .getName() + "event in queue tag =" + item.tag + " category =" + category);
        }
    }

    public void onDebugEvent(JSONArray event) {
        DebugEventItem item = new DebugEventItem();
        item.json = event;
        item.timestamp = System.currentTimeMillis();
        TaskMessage task = new TaskMessage(MessageType.DEBUG_EVENT);
        task.payload = item;
        enqueue(task);
        if (LogUtil.isDebugEnabled()) {
            Log.d("LGAppLog", Thread.currentThread()
                                     .getName() + "debug event in queue json =" + item.json);
        }
    }

    /**
     * Writes "nt" into the caller's extra object, or into a new one when extra is null, then
     * stores the serialised string on the item.
     */
    private void addNetworkType(JSONObject extra, EventItem item) {
        long newT = System.currentTimeMillis();
        final long NETWORK_INFO_CHECK_INTERVAL = 3000;
        if (networkInfo == null || newT - -1L > NETWORK_INFO_CHECK_INTERVAL) {
            networkInfo = NetworkUtils.getNetworkType(context);
        }

        if (networkInfo != null) {
            if (extra == null) {
                extra = new JSONObject();
            }
            try {
                extra.put("nt", networkInfo.getValue());
            } catch (Exception ignored) {
            }
        }
        if (extra != null) {
            item.extra = extra.toString();
        }
    }

    /**
     * Path of a task: message 1 to the handler thread, then handleMessage moves it to
     * messageQueue, then ActionReaper passes it to dispatchMessage.
     */
    protected void enqueue(final TaskMessage msg) {
        if (msg == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(1, msg));
    }

    private void handleEvent(EventItem item) {
        long id;
        // Background events are never stored. They are sent only while the network is available
        // and are otherwise lost.
        if (item.isBackground) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
        } else {
            // insert event first
            EventStore store = getEventStore(context);
            // Foreground events are persisted first. A non-positive id means the insert failed and
            // the event is dropped.
            id = store.insertEvent(item);
            LightGameLogger.logError("LGAppLog","handleEvent: 插入事件 =="+item.label);
            if (id <= 0) {
                return;
            }
            item.id = id;

            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            int mode = reportMode;
            // For example, mode 0 on mobile data stores the event without sending it, while mode 2
            // on mobile data sends it too.
            boolean send = (mode == 2)
                    || (mode == 0 && NetworkUtils.isWifi(context));
            if (!send) {
                return;
            }
        }

        EventTask task = new EventTask();
        task.event = item;

        enqueueReap(task);
    }

    private void handleDebugEvent(DebugEventItem item) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        DebugEventTask task = new DebugEventTask();
        task.event = item;

        enqueueReap(task);
    }

    //<editor-fold desc="sub class declarations">
    protected EventStore getEventStore(Context context) {
        return EventStore.get(context);
    }

    /**
     * Runs setupLogReaper once and, if that succeeds, takes tasks from messageQueue for the rest
     * of its life.
     */
    public class ActionReaper extends Thread {
        private volatile boolean stopped = false;

        public ActionReaper() {
            super("ActionReaper");
        }

        boolean initReaper() {
            return AppLogManager.this.setupLogReaper();
        }

        /**
         * stopped is set before the interrupt so that run sees it when take throws and exits.
         */
        public void shutdown() {
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            if (!initReaper()) {
                return;
            }

            for (; ; ) {
                try {
                    TaskMessage tm = messageQueue.take();
                    dispatchMessage(tm);
                } catch (InterruptedException e) {
                    if (stopped) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copy of an event's arguments and the time it was recorded, kept until flushPendingEvents
     * replays it through trackEvent.
     */
    private static class PendingEvent {
        String category;
        String tag;
        String label;
        long value;
        long extValue;
        boolean isBackground;
        JSONObject extra;
        long timestamp;
    }

    public interface IdListener {
        void onDidChanged(String did);
    }

    /**
     * The payload's expected class depends on type: a String for UA_UPDATE, an EventItem for EVENT
     * and a DebugEventItem for DEBUG_EVENT.
     */
    public static class TaskMessage {
        public Object payload;
        public final MessageType type;

        TaskMessage(MessageType type) {
            this.type = type;
        }
    }

    /**
     * dispatchMessage acts only on EVENT, DEBUG_EVENT and UA_UPDATE. The other types reach its
     * default branch and are ignored.
     */
    public enum MessageType {
        EVENT(2),
        DEBUG_EVENT(3),
        UA_UPDATE(6),
        SAVE_ANR_TAG(7),
        SAVE_DNS_REPORT(8),
        SAVE_MISC_LOG(9);

        final int code;

        MessageType(int code) {
            this.code = code;
        }
    }

    /**
     * Header keys copied for LogReaper: by default all of them.
     */
    protected String[] getExtraKeys() {
        List<String> keys = new ArrayList<>();
        Iterator<String> iterator = header.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys.toArray(new String[0]);
    }
    //</editor-fold>
}
