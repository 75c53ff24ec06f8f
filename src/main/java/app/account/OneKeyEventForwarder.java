/*
 * Adapter the AccountConfig builder passes into OneKeyConfig; it reports every one-key event and
 * its JSON label through AppLog.onEvent unchanged.
 */
package app.account;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.account.platform.onekey.OneKeyEventCallback;

import org.json.JSONObject;

class OneKeyEventForwarder implements OneKeyEventCallback {
  final AccountConfig.Builder builder;

  OneKeyEventForwarder(AccountConfig.Builder builder) {
    this.builder = builder;
  }

  @Override public void onEvent(String event, JSONObject label) {
    AppLog.onEvent(event, label);
  }
}
