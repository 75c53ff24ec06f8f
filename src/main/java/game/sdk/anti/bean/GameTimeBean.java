/*
 * Game-time API result: whether limits are enabled, the remaining time, a holiday flag, and which
 * identity (account or device, with userId and token) it applies to.
 */
package game.sdk.anti.bean;

import app.net.api.ApiResult;

public class GameTimeBean extends ApiResult {
    public boolean enabled;

    public int remainingGameTime;
    public boolean isLegalHoliday;
    public IdentifyType identifyType;
    public String userId;
    public String token;

    public enum IdentifyType {
        ACCOUNT("ACCOUNT"),
        DEVICE("DEVICE");

        String code;

        IdentifyType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Only the exact value 24 * 60 = 1440 means unlimited, so 0, 1439 and 1441 all count as
     * limited.
     */
    public boolean isTimeLimited() {
        return remainingGameTime != 24 * 60;
    }
}
