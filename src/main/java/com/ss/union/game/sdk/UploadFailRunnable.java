/*
 * Reports a failed video upload. It passes the exception's code and message to the owner's share
 * listener once, clears that listener and the stored activity reference, and logs the failure.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiException;

class UploadFailRunnable implements Runnable {
   final DouyinShareCallback outer;
   final ApiException response;

   UploadFailRunnable(DouyinShareCallback outer, ApiException response) {
      this.outer = outer;
      this.response = response;
   }

   @Override
   public void run() {
      if (this.outer.owner.mShareListener != null) {
         this.outer.owner.mShareListener.onFail(this.response.getCode(), this.response.getErrorMessage());
         // Nulling the listener means a second run finds no listener and reports nothing.
         this.outer.owner.mShareListener = null;
      }

      if (this.outer.owner.mActivityRef != null) {
         this.outer.owner.mActivityRef.clear();
      }

      LightGameSdk.logAccountEvent("视频上传失败---code =" + this.response.getCode() + " msg=" + this.response.getErrorMessage());
   }
}
