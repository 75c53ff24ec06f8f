package com.ss.union.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.gamecommon.util.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.download.DownloadManager;
import app.files.VideoFileHelper;
import download.api.model.DownloadStatusListener;
import e.g.a.c.a.b.a_2;
import e.g.a.c.a.b.c_2;
import e.g.a.c.a.d.f_2;

/** Package download (progress, MD5, failure, cancel) and the cross-promotion videos. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest extends LoginTestSupport {
    final List<String> states = new ArrayList<>();
    final List<Integer> progress = new ArrayList<>();
    final List<f_2> finished = new ArrayList<>();

    final DownloadStatusListener statusListener = new DownloadStatusListener() {
        @Override
        public void onIdle() {
            states.add("idle");
        }

        @Override
        public void onDownloadStart(c_2 task, a_2 config) {
            states.add("start");
        }

        @Override
        public void onDownloadActive(f_2 info, int percent) {
            progress.add(percent);
        }

        @Override
        public void onDownloadPaused(f_2 info, int percent) {
            states.add("paused");
        }

        @Override
        public void onDownloadFailed(f_2 info) {
            states.add("failed");
        }

        @Override
        public void onDownloadFinished(f_2 info) {
            states.add("finished");
            finished.add(info);
        }

        @Override
        public void onInstalled(f_2 info) {
            states.add("installed");
        }
    };

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private DownloadManager started() throws Exception {
        startSdk(1);
        awaitResult();
        return DownloadManager.getInstance(game);
    }

    @Test
    public void downloadWritesTheFileReportsProgressAndKeepsItsMd5() throws Exception {
        byte[] apk = bytes(300000);
        server.files.put("/files/game.apk", apk);
        DownloadManager manager = started();

        manager.startDownload(game, 42L, server.baseUrl() + "/files/game.apk", "com.example.game", "Game",
                "game.apk", statusListener);
        await(() -> !finished.isEmpty());

        File file = new File(finished.get(0).getSavePath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("start", states.get(0));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("sp_ttdownloader_md5", 0)
                .contains("42"));
        assertEquals(HashUtils.hash(apk), RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_ttdownloader_md5", 0).getString("42", null));
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        DownloadManager manager = started();

        manager.startDownload(game, 43L, server.baseUrl() + "/files/missing.apk", "com.example.game", "Game",
                "missing.apk", statusListener);
        await(() -> states.contains("failed"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start", "failed"), states);
    }

    @Test
    public void cancelStopsTheDownloadWithoutAFailure() throws Exception {
        server.files.put("/files/big.apk", bytes(30000000));
        DownloadManager manager = started();

        manager.startDownload(game, 44L, server.baseUrl() + "/files/big.apk", "com.example.game", "Game",
                "big.apk", statusListener);
        await(() -> !progress.isEmpty());
        manager.cancelDownload(44L);
        await(() -> states.contains("idle"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start", "idle"), states);
    }

    private static File video(String path, int recId) {
        return VideoFileHelper.getVideoFile(RuntimeEnvironment.getApplication(), server.baseUrl() + path, recId);
    }

    @Test
    public void promotedVideosAreDownloadedOnce() throws Exception {
        server.files.put("/videos/a.mp4", bytes(1000));
        server.files.put("/videos/b.mp4", bytes(2000));
        server.crossVideos.add("/videos/gone.mp4");
        server.crossVideos.add("/videos/a.mp4");
        server.crossVideos.add("/videos/b.mp4");
        startSdk(1);
        await(() -> video("/videos/b.mp4", 3).length() == 2000 && video("/videos/a.mp4", 2).length() == 1000);
        assertArrayEquals(bytes(1000), Files.readAllBytes(video("/videos/a.mp4", 2).toPath()));
        // the server's "not found" page is not kept as the video
        assertFalse(video("/videos/gone.mp4", 1).exists());

        // a new start of the game: same files, fresh SDK state
        resetSdk();
        server.files.put("/videos/a.mp4", bytes(1000));
        server.files.put("/videos/b.mp4", bytes(2000));
        server.crossVideos.add("/videos/gone.mp4");
        server.crossVideos.add("/videos/a.mp4");
        server.crossVideos.add("/videos/b.mp4");
        startSdk(1);
        await(() -> server.requests.contains("/game_sdk/cross_recommend/v2"));
        Thread.sleep(500);
        assertFalse(server.requests.contains("/videos/a.mp4"));
        assertFalse(server.requests.contains("/videos/b.mp4"));
        assertTrue(video("/videos/a.mp4", 2).exists());
    }
}
