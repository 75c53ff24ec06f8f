package app.account;

import com.ss.union.gamecommon.util.SandboxUtil;

public class ApiHostConfig {
  public static String getApiHost() {
    // The sandbox flag is read on every call, so a change applies to the next lookup.
    return SandboxUtil.isSandbox() ? "sandbox-sdk.gameservice.example" : "gameservice.example";
  }
}
