/*
 * Game-time data converted to and from JSON under the keys id, remaining_time and is_holiday, so
 * fromJson reads what toJson writes.
 */
package game.sdk.anti.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏时间信息
 *
 */
public class GameTimeInfo {
    public String id;
    /**
     * The default is -1, which fromJson also uses when the key is missing; isTimeLimited treats it
     * as limited.
     */
    public int remainingTime = -1; //剩余游戏时间
    public boolean isHoliday; //是否为法定节假日

    public JSONObject toJson() {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("id", id);
            jsonInfo.put("remaining_time", remainingTime);
            jsonInfo.put("is_holiday", isHoliday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    /**
     * Only exactly 1440 means unlimited.
     */
    public boolean isTimeLimited() {
        return remainingTime != 24 * 60;
    }

    public static GameTimeInfo fromJson(JSONObject jsonObject) {
        GameTimeInfo info = new GameTimeInfo();
        // Null input returns an instance with every field at its default.
        if (jsonObject != null) {
            info.id = jsonObject.optString("id");
            info.remainingTime = jsonObject.optInt("remaining_time", -1);
            info.isHoliday = jsonObject.optBoolean("is_holiday", false);
        }
        return info;
    }
}
