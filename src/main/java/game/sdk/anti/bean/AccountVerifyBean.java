/*
 * Account verification request that adds a user id and token to the inherited identity fields.
 */
package game.sdk.anti.bean;

/**
 * 账号实名认证参数：userId、token，以及父类中的身份证号和姓名
 */
public class AccountVerifyBean extends BaseVerifyBean {  public String userId;
  public String token;
}
