/*
 * Handles the result of the remote config check that ends SDK initialization. Both paths end in
 * owner.onInitSuccess(), so a failed or rejected check still lets initialization finish, just
 * without new config. On success the parsed code and option are always stored. The individual
 * config sections and the URL and flag options are applied only when the code is 0.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import com.ss.union.sdk.debug.LightGameLogger;

import game.sdk.anti.RealNameManager;
import game.sdk.anti.report.AntiAddiReporter;

class ConfigCheckCallback implements ApiCallback {
   final LightGameSdk owner;

   ConfigCheckCallback(LightGameSdk owner) {
      this.owner = owner;
   }

   @Override
   public void onError(ApiException e) {
      // The real-name check and the window-close report run here as well as after a code-0
      // success; only a response with a non-zero code skips them.
      LightGameLogger.logInfo("LightGameLog", "checkConfig: onFailure()" + e.getMessage());
      RealNameManager.getInstance().checkDeviceRealName();
      AntiAddiReporter.reportWindowClose();
      this.owner.onInitSuccess();
   }

   @Override
   public void onSuccess(String response) {
      LightGameLogger.logInfo("LightGameLog", "checkConfig onResponse:" + response);
      GameSDKOption gameSDKOption = new GameSDKOption();
      gameSDKOption.parse(response);
      SdkSettings.getInstance().setCode(gameSDKOption.code);
      SdkSettings.getInstance().setOption(gameSDKOption);
      // A non-zero code leaves every previously stored section untouched, and only the code and
      // option are replaced.
      if (gameSDKOption.code == 0) {
         SdkSettings.getInstance().setBaseConfig(gameSDKOption.baseConfig);
         SdkSettings.getInstance().setSwitchConfig(gameSDKOption.switchConfig);
         SdkSettings.getInstance().setUserConfig(gameSDKOption.userConfig);
         LightGameSdk.applyUrlOption(this.owner, gameSDKOption.urlOption);
         LightGameSdk.applyFlagOption(this.owner, gameSDKOption.flagOption);
         SdkSettings.getInstance().setLoginConfig(gameSDKOption.loginConfig);
         SdkSettings.getInstance().setPayConfig(gameSDKOption.payConfig);
         SdkSettings.getInstance().setShareConfig(gameSDKOption.shareConfig);
         SdkSettings.getInstance().setAdConfig(gameSDKOption.adConfig);
         SdkSettings.getInstance().setPushConfig(gameSDKOption.pushConfig);
         SdkSettings.getInstance().setAntiAddiConfig(gameSDKOption.antiAddiConfig);
         SdkSettings.getInstance().setPrivacyConfig(gameSDKOption.privacyConfig);
         SdkSettings.getInstance().setExtraConfig(gameSDKOption.extraConfig);
         // These two run only after every section above has been stored.
         RealNameManager.getInstance().checkDeviceRealName();
         AntiAddiReporter.reportWindowClose();
      }

      this.owner.onInitSuccess();
   }
}
