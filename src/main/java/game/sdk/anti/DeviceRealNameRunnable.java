/*
 * Delayed task that marks the owner for automatic login and, when registerHostCallbacks returns
 * false, starts the real-name check for the captured user through RealNameManager.
 */
package game.sdk.anti;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.model.User;

class DeviceRealNameRunnable implements Runnable {
  final DeviceAntiAddi owner;
  final User user;

  DeviceRealNameRunnable(DeviceAntiAddi owner, User user) {
    this.owner = owner;
    this.user = user;
  }

  @Override
  public void run() {
    LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() delayAntiAddiRunnable ");
    owner.autoLogin = true;
    boolean hasHost = LightGameSdk.getTtAppId().registerHostCallbacks();
    if (!hasHost) {
      RealNameManager.getInstance().checkAndStartRealName(owner.context, user, null, false);
    }
  }
}
