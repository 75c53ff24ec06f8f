/*
 * Drives the SDK's video sharing end to end under Robolectric. setUp writes a 2048-byte recording,
 * grants storage permissions and starts the SDK. Each test then opens a preview window with
 * GameSdk.previewRecordedVideo or GameSdk.shareQualityVideo, clicks through it, and checks two
 * things: the listener entries collected in events and the uploads the test server recorded.
 * share() lets an authorisation screen run when one is started, so the flow can finish. The first
 * test checks that a second share in the same run needs no new authorisation.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;
import com.ss.union.sdk.video.fragment.HiQVideoPreviewFragment;
import com.ss.union.sdk.video.fragment.VideoPreviewFragment;
import com.ss.union.sdk.videoshare.service.VideoShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import light.game.sdk.app.video.listener.ShareListener;
import light.game.sdk.app.video.listener.VideoUploadListener;
import light.game.sdk.app.video.model.UploadResult;

import static org.robolectric.Shadows.shadowOf;

/** Preview a recorded video, authorise once, share and upload it. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareJobTest extends UiTestSupport {
    /**
     * Tests compare events.toString() exactly, so the order and wording of entries matter; one
     * accepted upload with code 0 reads "[accepted 0]".
     */
    private final List<String> events = new ArrayList<>();
    private String video;

    private final VideoUploadListener uploadListener = new VideoUploadListener() {
        @Override
        public void onUploadAccepted(UploadResult result) {
            events.add("accepted " + result.getCode());
        }

        @Override
        public void onUploadFailed(UploadResult result) {
            events.add("failed " + result.getCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        resetSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is 2048 zero bytes; the tests expect this length back as the size of the
            // copy at the share path and as the uploaded "size".
            out.write(new byte[2048]);
        }
        video = file.getPath();
        // Start is awaited here, so every test opens its preview against a started SDK.
        startSdk(1);
        awaitResult();
    }

    /**
     * Fails the test unless the opened window shows VideoPreviewFragment; the returned window is
     * what click() and share() act on.
     */
    private MobileActivity preview() throws Exception {
        GameSdk.previewRecordedVideo(game, video, uploadListener);
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof VideoPreviewFragment);
        return window;
    }

    /** Brings up the authorisation answer the OAuth stand-in started, if any. */
    private boolean answerAuthorisation() {
        Intent intent;
        boolean answered = false;
        // Drains every started activity, so intents for other activities are consumed and dropped;
        // only a TikTokLoginEntryActivity intent is built and run through setup(), which hands it
        // the extras that AccountHostManager.authorize set.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (TikTokLoginEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildActivity(TikTokLoginEntryActivity.class, intent).setup();
                answered = true;
            }
        }
        return answered;
    }

    private void share(MobileActivity window) throws InterruptedException {
        click(window, "share");
        // await re-runs the check, so authorisation is answered as soon as its intent appears; a
        // window that finishes first means no authorisation was needed.
        await(() -> answerAuthorisation() || window.isFinishing());
        await(window::isFinishing);
    }

    @Test
    public void shareAuthorisesOnceAndUploads() throws Exception {
        // The first share in a freshly started SDK goes through authorisation.
        share(preview());
        assertEquals(2048, new File(VideoShareService.getSharePath()).length());
        await(() -> server.uploads.size() == 1);
        assertEquals("[accepted 0]", events.toString());
        // Type "1" marks a recorded-video upload; the quality-video test expects "2".
        assertEquals("1", server.uploads.get(0).get("type"));
        assertEquals("2048", server.uploads.get(0).get("size"));

        // Cleared so the next assertion sees only the second upload's entry.
        events.clear();
        MobileActivity second = preview();
        // Clicked directly rather than through share(), so that any started authorisation intent
        // is left for assertFalse below to find.
        click(second, "share");
        await(second::isFinishing);
        assertFalse(answerAuthorisation());
        await(() -> server.uploads.size() == 2);
        assertEquals("[accepted 0]", events.toString());
    }

    @Test
    public void cancelReportsTheCancel() throws Exception {
        MobileActivity window = preview();
        // Closing the preview reports code -2 to the upload listener and sends no upload.
        click(window, "image_close");
        await(() -> !events.isEmpty());
        assertEquals("[failed -2]", events.toString());
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void qualityVideoIsSharedWithItsId() throws Exception {
        GameSDKOption.VideoShareConfig config = new GameSDKOption.VideoShareConfig();
        config.path = video;
        // The server's video_id field must echo this 7.
        config.videoId = 7;
        GameSdk.shareQualityVideo(game, config, new ShareListener() {
            @Override
            public void onSuccess() {
                events.add("shared");
            }

            @Override
            public void onFail(int code, String message) {
                events.add("failed " + code);
            }
        });
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof HiQVideoPreviewFragment);

        share(window);
        // The share listener may answer after the window finishes, so the test waits for an entry
        // before checking it.
        await(() -> !events.isEmpty());
        assertEquals("[shared]", events.toString());
        assertEquals("2", server.uploads.get(0).get("type"));
        assertEquals("7", server.uploads.get(0).get("video_id"));
    }
}
