/*
 * Sends analytics events as JSON over HTTP through a process-wide singleton that init must create
 * before getInstance returns anything but null. The constructor builds one OkHttpClient with
 * GzipInterceptor and fills a header object once with app, package, signature and SDK version
 * details, which every later request embeds. logEvent passes through buildEvent, which turns its
 * arguments into an event object; sendEvent adds category, tag, label, value and a timestamp,
 * wraps it in a one-element event array and posts it asynchronously, reporting to an optional
 * EventCallback through EventSendAdapter.
 */
package com.ss.union.sdk.init.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.gamecommon.util.HashUtils;
import com.ss.union.gamecommon.util.AppIdCodec;

import app.account.AccountConfig;
import net.jalvovia.GzipInterceptor;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sdk.login.api.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventLogger {

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it without locking.
     */
    private static volatile EventLogger instance;

    private final JSONObject header;
    private final OkHttpClient httpClient;
    /**
     * Shared by every sendEvent call to stamp the datetime field with second precision.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private EventLogger(Context context, AccountConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new GzipInterceptor());
        this.httpClient = builder.build();
        // 构建通用属性集
        this.header = new JSONObject();
        this.fillHeader(context, config);
    }

    public static void init(Context context, AccountConfig config) {
        // Double-checked locking: only the first call creates the instance, so a later init with
        // another context or config is ignored.
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger(context, config);
                }
            }
        }
    }

    private void fillHeader(Context context, AccountConfig config) {
        // Each group of fields has its own try block, so a failure drops only that group's
        // remaining keys, not the other groups.
        try {
            // The app id decodes to JSON with an appID key.
            String content = AppIdCodec.decode(config.getAppId());
            JSONObject json = new JSONObject(content);
            header.put("local_app_id", json.optString("appID"));
        } catch (Throwable ignore) {
        }
        try {
            String packageName = context.getPackageName();

            header.put("package", packageName);
            header.put("os", "Android");// String平台
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            header.put("app_version", version);// String 程序版本
            header.put("version_code", versionCode);// int 程序版本号

            if (pInfo.applicationInfo != null) {
                int id = pInfo.applicationInfo.labelRes;
                // labelRes is 0 when the label is not a string resource, and display_name is then
                // left out.
                if (id > 0) {
                    header.put("display_name", context.getString(id));// String 项目名称
                }
            }

            header.put("channel", config.getChannel());
        } catch (Throwable ignore) {
        }
        try {
            // 64: 读取签名信息
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; a null hash leaves sig_hash out.
            if (pInfo != null && pInfo.signatures != null && pInfo.signatures.length > 0) {
                Signature signature = pInfo.signatures[0];
                if (signature != null) {
                    String sigHash = HashUtils.hash(signature.toByteArray());
                    if (sigHash != null) {
                        header.put("sig_hash", sigHash);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        try {
            header.put("sdk_type", "lg_sdk");
            header.put("sdk_version", 1672); // number
            header.put("sdk_version_name", "1.6.7.2"); // string
            header.put("applog_version", "5.3.0"); // string
            header.put("dy_version", "0.0.1.3"); // string
            header.put("tt_version", "0.0.1.2"); // string
            // Last in its group, so if this call throws, the fixed version keys above are already
            // written.
            header.put("ad_sdk_version", TTAdSdk.getAdManager().getSDKVersion()); // string
        } catch (Throwable ignore) {
        }
    }

    public static EventLogger getInstance() {
        return instance;
    }

    /**
     * @param domain                  上报的 tag
     * @param event                   上报的 label，为空时不上报
     * @param eventTypeValue_or_label 写入 event_type_value
     */
    public void logEvent(String domain, String event, String eventTypeValue_or_label) {
        this.logEvent(domain, event, eventTypeValue_or_label, null);
    }

    public void logEvent(String domain, String event, String eventTypeValue_or_label, EventCallback callback) {
        // Value, error code, logid and extra fields stay empty and duration is 0, so only the
        // label-style value ends up in the event object.
        this.buildEvent(domain, event, eventTypeValue_or_label, null, 0, 0, null, null, callback);
    }

    /**
     * @param domain                  上报的 tag
     * @param event                   上报的 label，为空时不上报
     * @param eventTypeValue_or_label 写入 event_type_value
     * @param value                   写入 event_value
     * @param code                    错误码，非 0 时写入 error_code
     * @param duration                上报的 value
     * @param data                    写入 logid
     * @param ext                     额外写入的字段，忽略空键和空值
     */
    private void buildEvent(String domain, String event, String eventTypeValue_or_label, String value, int code, long duration, String data, Map<String, Object> ext, EventCallback callback) {
        // An empty event is dropped silently and the callback is never invoked, so a caller
        // waiting on it gets neither success nor failure.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        JSONObject json = new JSONObject();
        // A failing put is swallowed and the keys written before it are still sent.
        try {
            if (!TextUtils.isEmpty(eventTypeValue_or_label)) {
                json.put("event_type_value", eventTypeValue_or_label);
            }
            if (code != 0) {
                json.put("error_code", code);
            }
            if (!TextUtils.isEmpty(data)) {
                json.put("logid", data);
            }
            if (!TextUtils.isEmpty(value)) {
                json.put("event_value", value);
            }
            if (ext != null && !ext.isEmpty()) {
                for (Map.Entry<String, Object> entry : ext.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // ext entries come last and overwrite any earlier key of the same name, such
                    // as event_type_value; sendEvent later overwrites category, tag, label, value
                    // and datetime in turn.
                    if (!TextUtils.isEmpty(k) && v != null) {
                        json.put(k, v);
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // 发送数据
        sendEvent("umeng", domain, event, duration, json, callback);
    }

    private void sendEvent(String category, String tag, String label, long value, JSONObject json, EventCallback callback) {
        try {
            // Example: logEvent("login", "click", "btn") posts
            // {"magic_tag":"ss_app_log","header":{...},"event":[{"event_type_value":"btn","category":"umeng","tag":"login","label":"click","value":0,"datetime":"..."}]}.
            JSONObject data = new JSONObject();
            data.put("magic_tag", "ss_app_log");
            data.put("header", this.header);
            JSONArray event = new JSONArray();
            json.put("category", category);
            json.put("tag", tag);
            json.put("label", label);
            json.put("value", value);
            json.put("datetime", dateFormat.format(new Date(System.currentTimeMillis())));

            event.put(json);
            data.put("event", event);

            // Every request carries the current time in milliseconds as a timestamp query
            // parameter.
            String path = ApiUrls.LOG_PATH + "?timestamp=" + System.currentTimeMillis();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString().getBytes("UTF-8"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(path);
            requestBuilder.header("Content-Encoding", "gzip");
            requestBuilder.header("Content-Type", "application/json; charset=utf-8");
            requestBuilder.post(requestBody);

            Request req = requestBuilder.build();
            Call call = this.httpClient.newCall(req);
            // enqueue returns at once; the outcome arrives later on an OkHttp worker thread
            // through EventSendAdapter.
            call.enqueue(new EventSendAdapter(this, callback));
        } catch (Throwable ignore) {
            // Failures while building or enqueuing the request are reported synchronously on the
            // caller's thread.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Optional completion hooks; after an enqueued request either one may run on a background
     * thread.
     */
    public interface EventCallback {
        void onSuccess();

        void onFailure();
    }

}
