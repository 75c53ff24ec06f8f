/*
 * Runs the share listener's success callback, then drops the listener and clears the activity
 * reference so neither outlives the finished share, and finally logs an account event.
 */
package com.ss.union.game.sdk;

class ShareSuccessRunnable implements Runnable {
   final DouyinShareCallback outer;

   ShareSuccessRunnable(DouyinShareCallback outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.owner.mShareListener.onSuccess();
      this.outer.owner.mShareListener = null;
      this.outer.owner.mActivityRef.clear();

      LightGameSdk.logAccountEvent("视频分享成功");
   }
}
