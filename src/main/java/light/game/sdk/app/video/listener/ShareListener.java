/*
 * onSuccess reports a finished share, and onFail reports any other outcome with a numeric code and
 * readable message.
 */
package light.game.sdk.app.video.listener;

/**
 * Tells the game how the share of a high-quality video ended.
 */
public interface ShareListener {
    void onSuccess();

    void onFail(int code, String message);
}
