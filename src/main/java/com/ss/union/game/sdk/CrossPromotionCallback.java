/*
 * Forwards the cross-promotion query result. A response body goes unchanged to
 * CrossPromotionManager.handleResponse, while a failure is only logged, so no promotion data is
 * handled on error.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;
import lg.game.sdk.base.promotion.CrossPromotionManager;

import com.ss.union.sdk.debug.LightGameLogger;

class CrossPromotionCallback implements ApiCallback {
   final LightGameSdk owner;

   CrossPromotionCallback(LightGameSdk owner) {
      this.owner = owner;
   }

   @Override
   public void onError(ApiException e) {
      LightGameLogger.logInfo("LightGameLog", "fun_cross_promotion 交叉推广","getCrossPromotionInfo() onFailure: " + e.getMessage());
   }

   @Override
   public void onSuccess(String response) {
      // Logs the thread name because handleResponse runs on whichever thread delivers this
      // callback.
      LightGameLogger.logInfo("LightGameLog", "fun_cross_promotion 交叉推广", "getCrossPromotionInfo() onResponse: " + response + " currentThread -" + Thread.currentThread().getName());
      CrossPromotionManager.handleResponse(response);
   }
}
