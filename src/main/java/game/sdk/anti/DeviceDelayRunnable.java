/*
 * Delayed task for a DeviceAntiAddi owner: running it sets the owner's autoLogin flag, then may
 * trigger a real-name check depending on host registration.
 */
package game.sdk.anti;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.LogUtil;

class DeviceDelayRunnable implements Runnable {
  final DeviceAntiAddi owner;

  DeviceDelayRunnable(DeviceAntiAddi owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    LogUtil.d("DeviceAntiAddi", "handleDeviceRealNameCheck() delayAntiAddiRunnable ");
    // Set before the host check, so autoLogin ends up true even when a host exists and no check is
    // sent.
    owner.autoLogin = true;
    // Sends real-name check 102 only when registerHostCallbacks reports no host.
    boolean hasHost = LightGameSdk.getTtAppId().registerHostCallbacks();
    if (!hasHost) {
      owner.sendRealNameCheck(102);
    }
  }
}
