package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import com.ss.union.sdk.debug.LightGameLogger;

import zenvario.RealNameManager;
import game.sdk.anti.report.ZenvaRioReporter;

class ConfigCheckCallback implements ApiCallback {
   final LightGameSdk owner;

   ConfigCheckCallback(LightGameSdk owner) {
      this.owner = owner;
   }

   @Override
   public void onFailure(ApiException e) {
      LightGameLogger.logInfo("LightGameLog", "checkConfig: onFailure()" + e.getMessage());
      RealNameManager.getInstance().checkDeviceRealName();
      ZenvaRioReporter.reportWindowClose();
      this.owner.onInitSuccess();
   }

   @Override
   public void onResponse(String str) {
      LightGameLogger.logInfo("LightGameLog", "checkConfig onResponse:" + str);
      GameSDKOption gameSDKOption = new GameSDKOption();
      gameSDKOption.parse(str);
      SdkConfigManager.getInstance().setCode(gameSDKOption.code);
      SdkConfigManager.getInstance().setOption(gameSDKOption);
      if (gameSDKOption.code == 0) {
         SdkConfigManager.getInstance().setBaseConfig(gameSDKOption.baseConfig);
         SdkConfigManager.getInstance().setSwitchConfig(gameSDKOption.switchConfig);
         SdkConfigManager.getInstance().setUserConfig(gameSDKOption.userConfig);
         LightGameSdk.applyUrlOption(this.owner, gameSDKOption.urlOption);
         LightGameSdk.applyFlagOption(this.owner, gameSDKOption.flagOption);
         SdkConfigManager.getInstance().setLoginConfig(gameSDKOption.loginConfig);
         SdkConfigManager.getInstance().setPayConfig(gameSDKOption.payConfig);
         SdkConfigManager.getInstance().setShareConfig(gameSDKOption.shareConfig);
         SdkConfigManager.getInstance().setAdConfig(gameSDKOption.adConfig);
         SdkConfigManager.getInstance().setPushConfig(gameSDKOption.pushConfig);
         SdkConfigManager.getInstance().setZenvaRioConfig(gameSDKOption.zenvaRioConfig);
         SdkConfigManager.getInstance().setPrivacyConfig(gameSDKOption.privacyConfig);
         SdkConfigManager.getInstance().setExtraConfig(gameSDKOption.extraConfig);
         RealNameManager.getInstance().checkDeviceRealName();
         ZenvaRioReporter.reportWindowClose();
      }

      this.owner.onInitSuccess();
   }
}
