/*
 * Asks the server for the status of the pay fragment's current order and posts the outcome to the
 * fragment's handler as message 2, carrying a PayResult. run builds form fields from the local app
 * id, the last open id, the account id and fragment.orderNo, sends one request to the order status
 * path, and reads the JSON reply. The request is made synchronously inside run, so the thread that
 * runs it is chosen by the caller.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.CallbackHandler;

import sdk.login.api.ApiUrls;
import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;
import app.data.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusChecker implements Runnable {
  final LGPayFragment fragment;

  OrderStatusChecker(LGPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    List<BasicNameValue> data = new ArrayList<>();
    data.add(new BasicNameValue("type", "CLIENT"));
    String appId = LightGameSdk.getTtAppId().getLocalAppId();
    data.add(new BasicNameValue("app_id", appId));
    String openid = AppData.getInstance().getLastOpenId();
    data.add(new BasicNameValue("user_id", openid));
    String token = AppData.getInstance().getAccountId();
    data.add(new BasicNameValue("token", token));
    data.add(new BasicNameValue("order_no", fragment.orderNo));

    try {
      String response = HttpClient.getInstance().request(ApiUrls.ORDER_STATUS_PATH, data);
      // An empty response is reported as a failed query.
      if (TextUtils.isEmpty(response)) {
        Log.e("LGPayFragment", "run: response is null ");
        notifyFailure(102, "订单查询接口请求出错:response is null");
        return;
      }
      JSONObject obj = new JSONObject(response);
      String message = obj.optString("message");
      JSONObject jsonData = obj.optJSONObject("data");
      // Any message other than success counts as a failure. Its code and text come from data when
      // data is present; otherwise they are 102 and a fixed text. If data is present but lacks the
      // keys, optInt gives 0 and optString gives an empty string.
      if (!"success".equals(message)) {
        String tips = "创建订单接口请求失败,未获取到失败信息!";
        int errCode = 102;
        if (jsonData != null) {
          tips = jsonData.optString("error_msg");
          errCode = jsonData.optInt("error_code");
        }
        notifyFailure(errCode, tips);
        return;
      }
      String status = jsonData.optString("trade_status");
      // Only PAID counts as success; any other status, including an empty one, is sent as failure
      // 104 with the status as its message.
      if ("PAID".equals(status)) {
        notifySuccess();
      }
      else {
        notifyFailure(104, status);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
      notifyFailure(102, "订单查询结果解析出错:" + e.getMessage());
    }
    catch (Exception e) {
      notifyFailure(102, "订单查询接口请求出错:" + e.getMessage());
    }

  }

  /**
   * With no handler, the result is dropped. Both notify methods use what 2, so the receiver tells
   * success from failure by PayResult.success.
   */
  private void notifyFailure(int errCode, String tips) {
    CallbackHandler handler = fragment.handler;
    if (handler != null) {
      Message msg = new Message();
      msg.what = 2;
      LGPayFragment.PayResult result = new LGPayFragment.PayResult();
      result.success = false;
      result.errorCode = errCode;
      result.message = tips;
      msg.obj = result;
      handler.sendMessage(msg);
    }
  }

  private void notifySuccess() {
    CallbackHandler handler = fragment.handler;
    if (handler != null) {
      Message params = new Message();
      params.what = 2;
      LGPayFragment.PayResult result = new LGPayFragment.PayResult();
      result.success = true;
      params.obj = result;
      handler.sendMessage(params);
    }
  }
}
