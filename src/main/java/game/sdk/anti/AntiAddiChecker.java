package game.sdk.anti;

import com.ss.union.game.sdk.SdkSettings;
import com.ss.union.login.sdk.model.User;

import app.login.model.LoginResult;

class AntiAddiChecker {

  /**
   * A null user is never restricted. Restricted means not real-name verified, and either a guest
   * login or a GUEST account type in SdkSettings.
   */
  static boolean isRestrictedUser(User user) {
    if (user == null) {
      return false;
    }
    return (!user.realNameValid
            && LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType))
        || isGuestSdkType(user.realNameValid);
  }

  private static boolean isGuestSdkType(boolean realNameValid) {
    return !realNameValid && "GUEST".equals(SdkSettings.getInstance().getAccountType());
  }

  /**
   * Same test against the device type; used when there is no user.
   */
  static boolean isGuestSdkOtherType(boolean realNameValid) {
    return !realNameValid && "GUEST".equals(SdkSettings.getInstance().getDeviceType());
  }
}
