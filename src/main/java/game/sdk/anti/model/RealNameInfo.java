/*
 * A did value with real-name and adult flags, converted to and from JSON under the keys did,
 * real_name_valid and is_adult.
 */
package game.sdk.anti.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameInfo {

    public String did;
    public boolean realNameValid;

    public boolean isAdult;

    public JSONObject toJson() {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("did", did);
            jsonInfo.put("real_name_valid", realNameValid);
            jsonInfo.put("is_adult", isAdult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    public static RealNameInfo fromJson(JSONObject jsonObject) {
        RealNameInfo info = new RealNameInfo();
        // Null input leaves did null and both flags false.
        if (jsonObject != null) {
            info.did = jsonObject.optString("did");
            info.realNameValid = jsonObject.optBoolean("real_name_valid");
            info.isAdult = jsonObject.optBoolean("is_adult");
        }
        return info;
    }
}
