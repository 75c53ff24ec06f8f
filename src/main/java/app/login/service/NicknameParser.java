/*
 * Parses the body of a nickname-fetch response and reports to the owner's handler; a "data" object
 * yields its "nickname" string, which is empty if that key is absent.
 */
package app.login.service;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameParser implements Runnable {
    final FetchNicknameCallback owner;
    final String body;

    NicknameParser(FetchNicknameCallback callback, String body) {
        this.owner = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(this.body);
            String message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            // A missing or non-object data field reports -202 with the top-level message, which is
            // empty when absent.
            if (data != null) {
                this.owner.callback.onSuccess(data.optString("nickname"));
            } else {
                this.owner.callback.onError(-202, message);
            }
        } catch (JSONException e) {
            // Malformed JSON also reports -202, with the parser's message.
            this.owner.callback.onError(-202, e.getMessage());
        }
    }
}
