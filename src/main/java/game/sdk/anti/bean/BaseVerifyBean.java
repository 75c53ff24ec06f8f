/*
 * Shared verification result and identity fields on top of ApiResult; the account and device beans
 * extend it.
 */
package game.sdk.anti.bean;

import app.net.api.ApiResult;

public class BaseVerifyBean extends ApiResult {
  /**
   * 返回的验证结果
   */
  public boolean validated;
  /**
   * 成年人标志
   */
  public boolean isAdult;

  /**
   * 用户身份证号
   */
  public String identifyCode;

  /**
   * 用户实名
   */
  public String identifyName;

}
