/*
 * Callback pair for handing a recorded video over for upload. Both methods receive an UploadResult
 * whose code and message describe the outcome.
 */
package light.game.sdk.app.video.listener;

import light.game.sdk.app.video.model.UploadResult;

/**
 * Tells the game about a recorded video handed over for upload.
 */
public interface VideoUploadListener {
    void onUploadAccepted(UploadResult result);

    void onUploadFailed(UploadResult result);
}
