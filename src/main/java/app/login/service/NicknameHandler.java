package app.login.service;

import app.login.result.NicknameResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the main thread. Missing data or malformed JSON gives -202, and nothing is saved.
 */
class NicknameHandler implements Runnable {
    final BindNicknameCallback owner;
    final String body;

    NicknameHandler(BindNicknameCallback callback, String body) {
        this.owner = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(this.body);
            String message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // uid is never set here and stays null.
                NicknameResult nicknameResult = new NicknameResult();
                nicknameResult.nickname = data.optString("nickname");
                // Saves the nickname that was sent, not the one returned. This runs before
                // onSuccess, so the login result it releases carries the new name.
                this.owner.service.saveNickname(this.owner.nickname);
                this.owner.callback.onSuccess(nicknameResult);
            } else {
                this.owner.callback.onError(-202, message);
            }
        } catch (JSONException e) {
            this.owner.callback.onError(-202, e.getMessage());
        }
    }
}
