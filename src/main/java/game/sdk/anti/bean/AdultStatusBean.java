/*
 * API result carrying a status code, a real-name flag and an adult flag.
 */
package game.sdk.anti.bean;

import app.net.api.ApiResult;

public class AdultStatusBean extends ApiResult {
  public int statusCode;
  public boolean hasIdentifyValidated; //是否实名
  public boolean isAdult;
}
