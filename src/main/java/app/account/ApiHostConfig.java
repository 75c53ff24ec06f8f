package app.account;

import com.ss.union.gamecommon.util.SandboxUtil;

public class ApiHostConfig {
  /** Setting that points the SDK at another server, with its scheme and port (e.g. a local test server). */
  public static final String HOST_PROPERTY = "sdk.api.host";

  public static String getApiHost() {
    String host = System.getProperty(HOST_PROPERTY);
    if (host != null && host.length() > 0) {
      return host;
    }
    // The sandbox flag is read on every call, so a change applies to the next lookup.
    return SandboxUtil.isSandbox() ? "sandbox-sdk.gameservice.example" : "gameservice.example";
  }
}
