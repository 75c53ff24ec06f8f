/*
 * Base for fragments that send verification codes. It holds the account service that sends the
 * codes and a slider verifier, plus helpers that classify errors and pull the log id out of a
 * failed response. onCreate gets the account service from the application context.
 * onActivityCreated, which runs later in the fragment lifecycle, builds the verifier config from
 * app-log ids, SDK app settings and the current locale. Each of the two is created only while it
 * is still null.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.util.Log;

import com.ss.union.game.sdk.LightGameSdk;

import org.json.JSONObject;

public class LGBaseSendCodeFragment extends AbsMobileFragment {

  com.bytedance.bdturing.BdTuring sliderVerifier;
  com.bytedance.sdk.account.PassportApi accountService;

  /**
   * Any exception during setup is logged and leaves sliderVerifier null, so the next
   * onActivityCreated tries again.
   */
  private void initSliderVerification() {
    try {
      Log.e("LGBaseSendCodeFragment", "initSliderVerificationCodeSDK: getAppID ---" + com.bytedance.applog.AppLog.getAppId());

      com.bytedance.bdturing.BdTuringConfig.Builder bdTuringConfig = new com.bytedance.bdturing.BdTuringConfig.Builder();
      bdTuringConfig.setAppId(com.bytedance.applog.AppLog.getAppId());
      bdTuringConfig.setAppName(LightGameSdk.getTtAppId().getConfig().getAppName());
      bdTuringConfig.setAppVersion("1.6.7.2");
      bdTuringConfig.setLanguage(this.getResources().getConfiguration().locale.getLanguage());
      bdTuringConfig.setChannel(LightGameSdk.getTtAppId().getChannel());

      bdTuringConfig.setRegion(com.bytedance.bdturing.BdTuringConfig.Region.REGION_CHINA);
      bdTuringConfig.setDeviceId(com.bytedance.applog.AppLog.getDid());
      bdTuringConfig.setInstallId(com.bytedance.applog.AppLog.getIid());

      com.bytedance.bdturing.BdTuringConfig turingConfig = bdTuringConfig.build(this.getContext().getApplicationContext());
      turingConfig.setChallengeCode(1105);
      sliderVerifier = com.bytedance.bdturing.BdTuring.getInstance().init(turingConfig);
    } catch (Exception e) {
      Log.e("BdTuringConfig", Log.getStackTraceString(e));
    }
  }

  /**
   * The range is inclusive: 1201 and 1206 return true, while 1200 and 1207 return false.
   */
  public boolean isCaptchaError(int errorCode) {
    return errorCode >= 1201 && errorCode <= 1206;
  }

  /**
   * Returns null when the response, its data or its raw JSON is missing; optString returns an
   * empty string when the JSON has no logid.
   */
  String extractLogId(com.bytedance.sdk.account.ApiResponse errorResponse) {
    if (errorResponse != null) {
      com.bytedance.sdk.account.ResponseData raw;
      if ((raw = errorResponse.data) != null) {
        JSONObject result;
        if ((result = raw.rawJson) != null) {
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
      accountService = com.bytedance.sdk.account.AccountSdk.getPassportApi(getActivity().getApplicationContext());
    }
  }

}
