/*
 * Reads push settings from the app's string resources by name. The constructor runs two separate
 * steps, first the app id and channel, then the debug and play-session switches. Each step has its
 * own try block, so a failure in one is logged and leaves its fields at their defaults without
 * stopping the other. hasPushParams becomes true only when the first step completes.
 */
package push.message;

import android.content.Context;
import android.content.res.Resources;

import com.ss.union.sdk.common.app.AppLogConfig;
import app.push.PushService;

/** 推送参数实体 */
public class PushParamsEntity {
  /**
   * Set in the first step and used by getStringId; if that step fails before setting them, the
   * lookups in the second step fail too.
   */
  private String packageName;
  private Resources resources;

  public String decryptionAppId;
  public String channel;
  public boolean isDebugger;
  public boolean enablePlaySession;
  public boolean hasPushParams;

  @Override
  public String toString() {
    return "PushParamsEntity{"
        + "decryptionAppId='"
        + decryptionAppId
        + '\''
        + ", channel='"
        + channel
        + '\''
        + ", isDebugger="
        + isDebugger
        + ", enablePlaySession="
        + enablePlaySession
        + ", hasPushParams="
        + hasPushParams
        + '}';
  }

  public PushParamsEntity(Context context) {
    try {
      Context applicationContext = context.getApplicationContext();
      this.resources = applicationContext.getResources();
      this.packageName = applicationContext.getPackageName();
      // Loads the config named by the light_game_appId string and keeps its apAppId.
      this.decryptionAppId =
          AppLogConfig.loadConfig(
                  applicationContext,
                  applicationContext.getString(getStringId("light_game_appId")))
              .apAppId;
      this.channel = applicationContext.getString(getStringId("light_game_channel"));
      this.hasPushParams = true;
    } catch (Exception e) {
      PushService.logError("PushParamsEntity error : " + e);
    }
    try {
      Context applicationContext = context.getApplicationContext();
      // Boolean.parseBoolean gives true only for "true" in any letter case; any other text gives
      // false.
      this.isDebugger =
          Boolean.parseBoolean(applicationContext.getString(getStringId("light_game_PushIsDebug")));
      this.enablePlaySession =
          Boolean.parseBoolean(
              applicationContext.getString(getStringId("light_game_AppLogEnablePlaySession")));
    } catch (Exception e) {
      PushService.logError("push switch parse error : " + e);
    }
  }

  /**
   * Returns 0 when resources was never set. getIdentifier also returns 0 for an unknown name, and
   * getString(0) then throws, which the constructor's catch blocks log.
   */
  private int getStringId(String resName) {
    if (resources == null) {
      return 0;
    }
    return resources.getIdentifier(resName, "string", packageName);
  }
}
