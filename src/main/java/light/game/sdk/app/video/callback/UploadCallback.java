package light.game.sdk.app.video.callback;

/**
 * Pre-upload callback of a recorded video; the SDK keeps it only until the upload is accepted.
 */
public interface UploadCallback {
}
