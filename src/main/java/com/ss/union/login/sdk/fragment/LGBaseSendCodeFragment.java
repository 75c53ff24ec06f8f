package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.util.Log;

import com.ss.union.game.sdk.LightGameSdk;

import org.json.JSONObject;

/**
 * Base for code-sending screens: creates accountService in onCreate and sliderVerifier in
 * onActivityCreated, each only while still null.
 */
public class LGBaseSendCodeFragment extends AbsMobileFragment {

  com.bytedance.bdturing.g sliderVerifier;
  com.bytedance.sdk.account.a.f_2 accountService;

  /**
   * Any exception during setup is only logged and leaves sliderVerifier null, so the next
   * onActivityCreated tries again.
   */
  private void initSliderVerification() {
    try {
      Log.e("LGBaseSendCodeFragment", "initSliderVerificationCodeSDK: getAppID ---" + com.bytedance.applog.AppLog.getAppId());

      com.bytedance.bdturing.j.a_2 bdTuringConfig = new com.bytedance.bdturing.j.a_2();
      bdTuringConfig.a(com.bytedance.applog.AppLog.getAppId());
      bdTuringConfig.b(LightGameSdk.getTtAppId().getConfig().getAppName());
      bdTuringConfig.c("1.6.7.2");
      bdTuringConfig.d(this.getResources().getConfiguration().locale.getLanguage());
      bdTuringConfig.e(LightGameSdk.getTtAppId().getChannel());

      bdTuringConfig.a(com.bytedance.bdturing.j.b_2.REGION_CHINA);
      bdTuringConfig.g(com.bytedance.applog.AppLog.getDid());
      bdTuringConfig.f(com.bytedance.applog.AppLog.getIid());

      com.bytedance.bdturing.j turingConfigbdTuringConfig = bdTuringConfig.a(this.getContext().getApplicationContext());
      turingConfigbdTuringConfig.a(1105);
      com.bytedance.bdturing.g bdTuring = com.bytedance.bdturing.g.a().a(turingConfigbdTuringConfig);
      sliderVerifier = bdTuring;
    } catch (Exception e) {
      Log.e("BdTuringConfig", Log.getStackTraceString(e));
    }
  }

  /**
   * Codes 1201 to 1206 inclusive are captcha errors; 1200 and 1207 are not.
   */
  public boolean isCaptchaError(int errorCode) {
    return errorCode >= 1201 && errorCode <= 1206;
  }

  /**
   * Returns the logid only when every link in the chain is present, otherwise null; a missing key
   * gives "" from optString.
   */
  String extractLogId(com.bytedance.sdk.account.a.a.d_2 errorResponse) {
    if (errorResponse != null) {
      com.bytedance.sdk.account.f.a.b_2 raw;
      if ((raw = errorResponse.h) != null) {
        JSONObject result;
        if ((result = raw.e) != null) {
          return result.optString("logid");
        }
      }
    }
    return null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (sliderVerifier == null) {
      initSliderVerification();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (accountService == null) {
      accountService = com.bytedance.sdk.account.d.d_2.b(getActivity().getApplicationContext());
    }
  }

}
