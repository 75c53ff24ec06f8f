/*
 * Connects a WebView page to native code through a message queue. The page passes URLs to
 * reportLocalEvent, and accepted ones go to a main-looper handler (what 10), which sends "private"
 * and "dispatch_message" URLs to handleBridgeUrl. A dispatch_message URL asks the page for its
 * queue. The page answers with a setresult URL carrying a Base64 JSON array, and handleFetchQueue
 * splits it into JsMessage objects posted as what 11. processMessage runs each one, answers the
 * query functions through sendCallback, and performs side effects such as logging, clipboard copy,
 * downloads and toasts.
 */
package com.ss.union.game.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.ClipboardUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.login.sdk.fragment.AnnouncementFragment;
import com.ss.union.login.sdk.model.AnnounceInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.ConfigProvider;
import com.bytedance.applog.AppLog;
import app.data.AppData;
import lg.game.sdk.module.web.bridge.download.DownloadHelper;
import lib.light.game.account.common.stat.AnalyticsReporter;

public class JsBridge implements CallbackHandler.MessageCallback {
   private static final String TAG = "c";
   /**
    * Only the keys matter, and the values are never read. handleUri acts only on "private" and
    * "dispatch_message", so other listed hosts are accepted by reportLocalEvent and then ignored.
    */
   private static Map<String, Boolean> allowedHosts;
   private AppData appState;
   /**
    * Weak references keep the bridge from holding the context, fragment or WebView alive; get()
    * may return null after collection, and getWebView then makes sends do nothing.
    */
   private WeakReference<Context> contextRef;
   WeakReference<Fragment> fragmentRef;
   protected Handler handler;
   private WeakReference<WebView> webViewRef;

   static {
      allowedHosts = new ConcurrentHashMap<String, Boolean>();
      allowedHosts.put("log_event", true);
      allowedHosts.put("open", true);
      allowedHosts.put("download_app", true);
      allowedHosts.put("disable_swipe", true);
      allowedHosts.put("view_image_list", true);
      allowedHosts.put("close_current_page", true);
      allowedHosts.put("private", true);
      allowedHosts.put("dispatch_message", true);
   }

   public JsBridge(AppData state, Context context) {
      this.appState = state;
      this.contextRef = new WeakReference<Context>(context);
      // A main-looper handler makes every posted message run on the UI thread, where the WebView
      // calls below are made, even though page calls arrive on another thread.
      this.handler = new CallbackHandler(Looper.getMainLooper(), this);
   }

   /**
    * Writes app and device fields into the call's own params object, so the callback carries the
    * page's original params plus these keys. It returns true unless a lookup or put throws.
    */
   private boolean fillAppInfo(JSONObject result) throws Exception {
      ConfigProvider provider = this.appState.getHost();
      result.put("appName", provider.getAppKey());
      result.put("appVersion", provider.getVersionName());
      result.put("sdk_version", LightGameSdk.getTtAppId().getSdkVersion());
      result.put("sdk_version_name", "1.6.7.2");
      result.put("sdk_type", "lg_sdk");
      result.put("deviceId", AppLog.getDid());
      result.put("bd_did", AppLog.getDid());
      result.put("clientkey_douyin", LightGameSdk.getTtAppId().getDyAppId());
      Log.e(TAG, "getAppInfo: " + result.toString());
      return true;
   }

   /**
    * Returns true only when the URL passes isAllowedUri and has been queued. Handling happens
    * later on the main thread, so the result says nothing about the outcome. Null state or an
    * empty URL gives false.
    */
   @JavascriptInterface
   public boolean reportLocalEvent(String url) {
      LogUtil.debug(TAG, "reportLocalEvent: " + url);
      if (this.appState == null) {
         return false;
      } else if (StringUtils.isEmpty(url)) {
         return false;
      } else {
         boolean valid = false;

         try {
            Uri uri = Uri.parse(url);
            if (this.isAllowedUri(uri)) {
               valid = true;
               Message msg = this.handler.obtainMessage(10);
               msg.obj = uri;
               this.handler.sendMessage(msg);
            }
         } catch (Exception ignored) {
         }

         return valid;
      }
   }

   public void setWebView(WebView view) {
      this.webViewRef = new WeakReference<WebView>(view);
   }

   public void handleUri(Uri uri) {
      try {
         String host = uri.getHost();
         if ("private".equals(host) || "dispatch_message".equals(host)) {
            this.handleBridgeUrl(uri.toString());
         }
      } catch (Exception e) {
         LogUtil.warn(TAG, "handleUri exception: " + e);
      }

   }

   @Override
   public void handleMsg(Message msg) {
      if (msg != null) {
         switch(msg.what) {
         case 10:
            Uri uri = null;

            try {
               if (msg.obj instanceof Uri) {
                  uri = (Uri)msg.obj;
               }

               if (uri != null) {
                  this.handleUri(uri);
               }
            } catch (Exception ignored) {
            }
            break;
         case 11:
            if (msg.obj instanceof JsBridge.JsMessage) {
               try {
                  this.processMessage((JsBridge.JsMessage)msg.obj);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

   }

   public void setFragment(Fragment fragment) {
      if (fragment != null) {
         this.fragmentRef = new WeakReference<Fragment>(fragment);
      } else {
         this.fragmentRef = null;
      }

   }

   /**
    * Requires both the scheme compared below and a host listed in allowedHosts. A null URI or an
    * exception gives false.
    */
   public boolean isAllowedUri(Uri uri) {
      if (uri == null) {
         return false;
      } else {
         try {
            if (!"bytedance".equals(uri.getScheme())) {
               return false;
            }

            String host = uri.getHost();
            if (allowedHosts.containsKey(host)) {
               return true;
            }
         } catch (Exception ignored) {
         }

         return false;
      }
   }

   private void copyToClipboard(JSONObject param) {
      if (param.has("content")) {
         ToastUtils.show(this.contextRef.get(), ResourceManager.getInstance().getResId("string", "game_record_clipboard"));
         ClipboardUtils.copy(this.contextRef.get(), "copyToClipboard", param.optString("content"));
      }

   }

   private WebView getWebView() {
      return this.webViewRef != null ? this.webViewRef.get() : null;
   }

   /**
    * Delivers a message by loading a javascript: URL that calls the page's handler with the JSON
    * text, and does nothing once the WebView is gone.
    */
   private void dispatchToJs(JSONObject msg) {
      if (msg != null) {
         WebView webView = this.getWebView();
         if (webView != null) {
            String eval = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + msg.toString() + ")";
            webView.loadUrl(eval);
            if (LogUtil.isDebug()) {
               LogUtil.verbose(TAG, "js_msg " + eval);
            }

         }
      }
   }

   /**
    * The payload is a NO_WRAP Base64 JSON array of objects with __msg_type, __callback_id, func
    * and params. Each object becomes one JsMessage, posted to the handler in array order.
    */
   private void handleFetchQueue(String msgQueueStr) {
      try {
         String decoded = new String(Base64.decode(msgQueueStr, Base64.NO_WRAP));
         if (LogUtil.isDebug()) {
            LogUtil.debug(TAG, decoded);
         }

         JSONArray msgQueue = new JSONArray(decoded);
         int i = 0;

         for(int count = msgQueue.length(); i < count; ++i) {
            JSONObject msgJson = msgQueue.getJSONObject(i);
            JsBridge.JsMessage msg = new JsBridge.JsMessage();
            // getString throws when __msg_type is missing, which ends the loop at the catch below.
            // Later entries in the same queue are dropped, while earlier ones are already posted.
            msg.msgType = msgJson.getString("__msg_type");
            msg.callbackId = msgJson.optString("__callback_id", null);
            msg.func = msgJson.optString("func");
            msg.params = msgJson.optJSONObject("params");
            // An empty default lets processMessage and invokeApi read and write params without
            // null checks.
            if (msg.params == null) {
               msg.params = new JSONObject();
            }
            if (!StringUtils.isEmpty(msg.msgType) && !StringUtils.isEmpty(msg.func)) {
               Message message = this.handler.obtainMessage(11);
               message.obj = msg;
               this.handler.sendMessage(message);
            }
         }
      } catch (Exception e) {
         if (LogUtil.isDebug()) {
            LogUtil.warn(TAG, "failed to parse jsbridge msg queue " + msgQueueStr);
         } else {
            LogUtil.warn(TAG, "failed to parse jsbridge msg queue");
         }
      }

   }

   /**
    * Only URLs with the prefix below are read. dispatch_message must match exactly, including the
    * trailing slash, and then asks the page to hand over its queue. Exceptions are swallowed.
    */
   public void handleBridgeUrl(String bridgeUrl) {
      if (bridgeUrl != null) {
         if (bridgeUrl.startsWith("bytedance://")) {
            try {
               if (!bridgeUrl.equals("bytedance://dispatch_message/")) {
                  if (bridgeUrl.startsWith("bytedance://private/setresult/")) {
                     // 30 is the length of the setresult prefix, so the callback name runs from
                     // there to the first '&'. For example, the prefix followed by
                     // "SCENE_FETCHQUEUE&abc" gives the name SCENE_FETCHQUEUE and the payload
                     // "abc". A URL without '&' returns with no action.
                     int fetchIndex = bridgeUrl.indexOf('&', 30);
                     if (fetchIndex <= 0) {
                        return;
                     }

                     String funcCallback = bridgeUrl.substring(30, fetchIndex);
                     fetchIndex += 1;
                     String url = bridgeUrl.substring(fetchIndex);
                     if (funcCallback.equals("SCENE_FETCHQUEUE") && url.length() > 0) {
                        this.handleFetchQueue(url);
                     }
                  }
               } else {
                  WebView webView = this.getWebView();
                  if (webView != null) {
                     Log.e(TAG, "checkBridgeSchema: " + bridgeUrl);
                     webView.loadUrl("javascript:ToutiaoJSBridge._fetchQueue();void(0);");
                  }
               }
            } catch (Exception ignored) {
            }
         }

      }
   }

   /**
    * Only "call" messages act. A callback goes back only when invokeApi succeeds and the page gave
    * a callback id, which holds just for getAnnounceID and appInfo. The function-specific side
    * effects below run whether or not a callback was sent.
    */
   private void processMessage(JsBridge.JsMessage msg) throws Exception {
      Log.e(TAG, "processJsMsg: " + msg.func);
      if ("call".equals(msg.msgType)) {
         JSONObject callResult = msg.params;
         boolean success = this.invokeApi(msg, callResult);
         if (!StringUtils.isEmpty(msg.callbackId)) {
            if (success) {
               this.sendCallback(msg.callbackId, callResult);
            }
         }

         String eventType;
         if ("log_event".equals(msg.func)) {
            eventType = msg.params.optString("label");
            String eventTypeValue = "";

            try {
               eventTypeValue = msg.params.optString("event_type_value");
            } catch (Exception ignored) {
            }

            AnalyticsReporter.report("Light_GAME", "Light_GAME", eventType, eventTypeValue);
         } else if ("copyToClipboard".equals(msg.func)) {
            this.copyToClipboard(msg.params);
         } else if ("download_app".equals(msg.func)) {
            eventType = msg.params.optString("app_name");
            String downUrl = msg.params.optString("download_url");
            DownloadHelper.startDownload(downUrl, eventType, this.contextRef.get(), true);
         } else if ("toast".equals(msg.func)) {
            // get throws when "text" is absent, and the cast fails when it is not a string.
            // handleMsg catches either one and prints it.
            String text = (String)callResult.get("text");
            ToastUtils.show(this.contextRef.get(), text);
         }
      }
   }

   /**
    * Wraps the result in a callback message keyed by the page's id. Any failure while building it
    * is dropped and nothing is sent.
    */
   private void sendCallback(String callbackId, JSONObject result) {
      try {
         JSONObject message = new JSONObject();
         message.put("__msg_type", "callback");
         message.put("__callback_id", callbackId);
         if (result != null) {
            message.put("__params", result);
         }

         this.dispatchToJs(message);
      } catch (Exception ignored) {
      }

   }

   private boolean invokeApi(JsBridge.JsMessage msg, JSONObject resultJsonObj) throws Exception {
      boolean boolResult = false;
      String func = msg.func;
      JSONObject params = msg.params;
      // Succeeds only when the fragment still exists, is an AnnouncementFragment and has an
      // announcement; otherwise it returns false and no callback is sent.
      if ("getAnnounceID".equals(func)) {
         if (this.fragmentRef != null && this.fragmentRef.get() != null && this.fragmentRef.get() instanceof AnnouncementFragment) {
            AnnounceInfo announceInfo = ((AnnouncementFragment)this.fragmentRef.get()).getAnnounceInfo();
            if (announceInfo != null) {
               resultJsonObj.put("announce_id", announceInfo.id);
               boolResult = true;
            }
         }
      } else if ("appInfo".equals(func)) {
         boolResult = this.fillAppInfo(resultJsonObj);
      }

      return boolResult;
   }

   /**
    * One queued page request. callbackId may be null, and params is never null once built by
    * handleFetchQueue.
    */
   protected static class JsMessage {
      String callbackId;
      String func;
      public String msgType;
      public JSONObject params;
   }
}
