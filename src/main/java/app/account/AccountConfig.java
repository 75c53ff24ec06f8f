/*
 * Holds the account SDK's settings, which can only be made through the nested Builder. Callers
 * chain setters, then build() checks the required values and passes the builder to the private
 * constructor, which copies every field across. Required text values are checked twice: once when
 * set and again in build(). An empty value is caught by its setter, and a value that was never set
 * is caught by build(). The constructor turns the privacy start and end dates into text. A one-key
 * configuration built from OneKeyParams sends its events to AppLog.
 */
package app.account;

import app.account.model.PrivacyDate;

import com.bytedance.sdk.account.platform.onekey.OneKeyConfig;
import com.ss.union.gamecommon.util.StringUtils;

public final class AccountConfig {
  private final String channel;
  private final String appId;
  private final String appCompanyName;
  /*应用名称  必填*/
  private final String appName;
  /**
   * Set by the constructor from the builder's PrivacyDate values, as the year, month and day
   * joined with hyphens.
   */
  private final String privacyStart;
  private final String privacyEnd;
  /**
   * 公司注册地址
   */
  private final String companyRegisterAddress;
  private boolean debugMode;
  private int retryCount;
  private String extraInfo;
  private String sessionToken;
  private int timeoutSeconds;
  private boolean enableSms;
  private boolean enableQq;
  private boolean enableWechat;
  /**
   * Holds the same array object the builder held, not a copy, so changes to that array also show
   * through getSupportedTypes.
   */
  private int[] supportedTypes;
  private boolean enableLocalCheck;
  private boolean enableAuth;
  private int loginMode;
  private boolean autoStart;
  private boolean enableDebugLog;
  /**
   * Built by Builder.setOneKeyConfig; stays null if that setter was never called.
   */
  private OneKeyConfig oneKeyConfig;
  private boolean enableCache = false;
  private String secretKey;
  private boolean enableSafeMode;
  private boolean enableCrashReport;
  private boolean enableDnsCache;

  /**
   * Called only from Builder.build() after its checks pass, so the required strings and both
   * privacy dates are present here.
   */
  private AccountConfig(Builder builder) {
    this.channel = builder.channel;
    this.appName = builder.appName;
    this.appCompanyName = builder.appCompanyName;
    if (builder.privacyStart != null) {
      // Each part is joined exactly as its getter returns it, with no padding added, so a month
      // getter returning 3 contributes -3- rather than -03-.
      this.privacyStart = builder.privacyStart.getYear()+"-"+builder.privacyStart.getMonth()+"-"+builder.privacyStart.getDay();
    }else{
      this.privacyStart = "";
    }
    if (builder.privacyEnd != null) {
      this.privacyEnd = builder.privacyEnd.getYear()+"-"+builder.privacyEnd.getMonth()+"-"+builder.privacyEnd.getDay();
    }else{
      this.privacyEnd = "";
    }
    this.companyRegisterAddress = builder.companyRegisterAddress;
    this.debugMode = builder.debugMode;
    this.retryCount = builder.retryCount;
    this.extraInfo = builder.extraInfo;
    this.sessionToken = builder.sessionToken;
    this.timeoutSeconds = builder.timeoutSeconds;
    this.enableSms = builder.enableSms;
    this.enableQq = builder.enableQq;
    this.enableWechat = builder.enableWechat;
    this.supportedTypes = builder.supportedTypes;
    this.enableLocalCheck = builder.enableLocalCheck;
    this.enableAuth = builder.enableAuth;
    this.secretKey = builder.secretKey;
    this.autoStart = builder.autoStart;
    this.appId = builder.appId;
    this.loginMode = builder.loginMode;
    this.enableDebugLog = builder.enableDebugLog;
    this.oneKeyConfig = builder.oneKeyConfig;
    this.enableCache = builder.enableCache;
    this.enableSafeMode = builder.enableSafeMode;
    this.enableCrashReport = builder.enableCrashReport;
    this.enableDnsCache = builder.enableDnsCache;
  }

  public String getAppCompanyName() {
    return appCompanyName;
  }

  public String getAppName() {
    return appName;
  }

  public String getCompanyRegisterAddress() {
    return companyRegisterAddress;
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public int[] getSupportedTypes() {
    return supportedTypes;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getPrivacyStart() {
    return privacyStart;
  }

  public String getPrivacyEnd() {
    return privacyEnd;
  }

  public int getTimeoutSeconds() {
    return timeoutSeconds;
  }

  public String getChannel() {
    return channel;
  }

  public String getAppId() {
    return appId;
  }

  public int getLoginMode() {
    return loginMode;
  }

  public OneKeyConfig getOneKeyConfig() {
    return oneKeyConfig;
  }

  public boolean isEnableSms() {
    return enableSms;
  }

  public boolean isEnableQq() {
    return enableQq;
  }

  public boolean isEnableWechat() {
    return enableWechat;
  }

  public boolean isEnableAuth() {
    return enableAuth;
  }

  public boolean isEnableLocalCheck() {
    return enableLocalCheck;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public boolean isAutoStart() {
    return autoStart;
  }

  public boolean isEnableCache() {
    return enableCache;
  }

  public boolean isEnableSafeMode() {
    return enableSafeMode;
  }

  public boolean isEnableDnsCache() {
    return enableDnsCache;
  }

  public boolean isEnableCrashReport() {
    return enableCrashReport;
  }

  public boolean isEnableDebugLog() {
    return enableDebugLog;
  }

  /**
   * Collects settings through chained setters that check the required values. Fields that no
   * setter call touches keep the initial values below.
   */
  public static final class Builder {
    private String channel;
    /*应用名称  必填*/
    private String appName;
    /*开发商   必填*/
    private String appCompanyName;
    private PrivacyDate privacyStart;
    private PrivacyDate privacyEnd;
    /**
     * 公司注册地址 必填
     */
    private String companyRegisterAddress;

    /**
     * Initial values carried into AccountConfig unless changed: SMS, auto start and debug logging
     * are on; WeChat, QQ, local check, auth, cache, safe mode and DNS cache are off; the timeout
     * is 0.
     */
    private boolean debugMode = false;
    private int retryCount;
    private String extraInfo;

    private String sessionToken;
    private int timeoutSeconds = 0;

    private boolean enableSms = true;
    private boolean enableWechat = false;
    private boolean enableQq = false;
    private int[] supportedTypes;
    private boolean enableLocalCheck = false;

    private boolean enableAuth = false;

    /**
     * Starts at 0, which build() rejects, so setLoginMode must be called with -1, 1 or 2.
     */
    private int loginMode;
    private String appId;
    private boolean autoStart = true;
    private boolean enableDebugLog=true;
    private OneKeyConfig oneKeyConfig;
    private boolean enableCache = false;
    private String secretKey;
    private boolean enableSafeMode = false;
    private boolean enableCrashReport;
    private boolean enableDnsCache = false;

    public Builder setLoginMode(int loginMode) {
      this.loginMode = loginMode;
      return this;
    }

    /**
     * Like the other required-string setters, this throws NullPointerException for any value
     * StringUtils.isEmpty flags, and the earlier value stays in place.
     */
    public Builder setCompanyRegisterAddress(String companyRegisterAddress) {
      if (StringUtils.isEmpty(companyRegisterAddress)) {
        throw new NullPointerException(
            "company register address " + "is null or is empty ");
      }
      this.companyRegisterAddress = companyRegisterAddress;
      return this;
    }

    public Builder setEnableDebugLog(boolean enableDebugLog) {
      this.enableDebugLog = enableDebugLog;
      return this;
    }

    public Builder setAppName(String appName) {
      if (StringUtils.isEmpty(appName)) {
        throw new NullPointerException("appName is null or is empty ");
      }
      this.appName = appName;
      return this;
    }

    public Builder setChannel(String channel) {
      if (StringUtils.isEmpty(channel)) {
        throw new NullPointerException("channel is null or is empty ");
      }
      this.channel = channel;
      return this;
    }

    public Builder setAppCompanyName(String appCompanyName) {
      if (StringUtils.isEmpty(appCompanyName)) {
        throw new NullPointerException("appCompanyName is null or is empty ");
      }
      this.appCompanyName = appCompanyName;
      return this;
    }

    public Builder setAppId(String appId) {
      if (StringUtils.isEmpty(appId)) {
        throw new NullPointerException("appID is null or is empty ");
      }
      this.appId = appId;
      return this;
    }


    public Builder setEnableCrashReport(boolean enableCrashReport) {
      this.enableCrashReport = enableCrashReport;
      return this;
    }
    /**
     * Both dates are set together or not at all; a null in either argument throws before any field
     * changes.
     */
    public Builder setPrivacyTime(PrivacyDate privacyStart,PrivacyDate privacyEnd) {
      if (privacyStart==null || privacyEnd==null) {
        throw new NullPointerException("privacy time is null or is empty ");
      }
      this.privacyStart = privacyStart;
      this.privacyEnd = privacyEnd;
      return this;
    }

    /**
     * Builds a new OneKeyConfig on each call, replacing any earlier one. A null onekey throws
     * NullPointerException at the first field read.
     */
    public Builder setOneKeyConfig(OneKeyParams onekey) {
      OneKeyConfig config = new OneKeyConfig(new OneKeyEventForwarder(this));
      // Pairs are copied in the order first, third, second; null keys or values from OneKeyParams
      // are passed through unchanged.
      config.setFirstPair(onekey.firstKey, onekey.firstValue);
      config.setThirdPair(onekey.thirdKey, onekey.thirdValue);
      config.setSecondPair(onekey.secondKey, onekey.secondValue);
      this.oneKeyConfig = config;
      return this;
    }
    public Builder setEnableDnsCache(boolean enableDnsCache) {
      this.enableDnsCache = enableDnsCache;
      return this;
    }

    public Builder setEnableSafeMode(boolean enableSafeMode) {
      this.enableSafeMode = enableSafeMode;
      return this;
    }

    /**
     * Checks run in this order and the first failure decides the exception: appId, channel,
     * appName, appCompanyName, privacy dates, register address, login mode. Every failure throws
     * IllegalStateException, except missing privacy dates, which throw NullPointerException.
     */
    public AccountConfig build() {
      if (StringUtils.isEmpty(appId)) {
        throw new IllegalStateException("appID == null");
      }
      if (StringUtils.isEmpty(channel)) {
        throw new IllegalStateException("mChannel == null");
      }
      if (StringUtils.isEmpty(appName)) {
        throw new IllegalStateException("mAppName == null");
      }
      if (StringUtils.isEmpty(appCompanyName)) {
        throw new IllegalStateException("mAppCompanyName == null");
      }
      if (privacyStart==null || privacyEnd==null) {
        throw new NullPointerException("privacy time is null or is empty ");
      }
      if (StringUtils.isEmpty(companyRegisterAddress)) {
        throw new IllegalStateException("mAppCompanyRegisterAddress == null");
      }
      // Only login modes -1, 1 and 2 are accepted
      if(loginMode != -1&& loginMode != 1&&loginMode != 2){
        throw new IllegalStateException("login_mode must be set to LoginMode.LOGIN_NORMAL or "
              + "LoginMode.NO_USE_LOGIN or LoginMode.LOGIN_NORMAL");
      }
      // The builder stays usable after build(). Calling build() again gives a separate config from
      // the current field values, and both configs share the same OneKeyConfig object.
      return new AccountConfig(this);
    }
  }
}
