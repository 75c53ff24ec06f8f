package app.account;

import com.bytedance.applog.a_2;
import com.bytedance.sdk.account.platform.onekey.OneKeyEventCallback;

import org.json.JSONObject;

/**
 * Passes each event name and label through unchanged.
 */
class OneKeyEventForwarder implements OneKeyEventCallback {
  final AccountConfig.Builder builder;

  OneKeyEventForwarder(AccountConfig.Builder builder) {
    this.builder = builder;
  }

  @Override public void onEvent(String event, JSONObject label) {
    a_2.a(event, label);
  }
}
