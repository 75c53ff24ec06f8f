/*
 * Turns an announcement query response into an announcement page. onSuccess reads the "data"
 * object and parses it into AnnounceInfo entries, lets the owner filter them by rate, and opens
 * the announcement page only when at least one entry survives. Network and JSON failures are only
 * logged, and nothing is shown.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.AnnounceInfo;
import com.ss.union.sdk.debug.LightGameLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AnnounceCallback implements ApiCallback {
   final LightGameSdk owner;

   AnnounceCallback(LightGameSdk owner) {
      this.owner = owner;
   }

   @Override
   public void onError(ApiException e) {
      LightGameLogger.logInfo("LightGameLog", "HttpException:" + e.getMessage());
   }

   @Override
   public void onSuccess(String response) {
      LightGameLogger.logInfo("LightGameLog","queryAnnounce() response:" + response);

      try {
         // getJSONObject throws JSONException when "data" is missing or is not an object, so such
         // a response goes to the catch below and opens no page.
         JSONObject data = (new JSONObject(response)).getJSONObject("data");
         ArrayList<AnnounceInfo> announceInfos = AnnounceInfo.parse(data);
         ArrayList showAnnounceInfos = this.owner.filterAnnouncesWithRate(announceInfos);
         LightGameLogger.logInfo("LightGameLog","announceInfos size:" + showAnnounceInfos.size());
         if(showAnnounceInfos.size() > 0) {
            MobileActivity.start(this.owner.getContext(), MobileActivity.PAGE_ANNOUNCEMENT, showAnnounceInfos);
         }
      } catch (JSONException e) {
         LightGameLogger.logInfo("LightGameLog","JSONException:" + e.getMessage());
      }

   }
}
