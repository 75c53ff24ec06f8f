/*
 * Hashes a finished download's file and stores the result in private shared preferences under the
 * download's id; nothing is written when hashing yields an empty or null value.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;
import com.ss.union.gamecommon.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import app.download.DownloadManager;
import download.api.model.DownloadInfo;
import ext.game.base.ui.context.ActivityHolder;

/**
 * Keeps the MD5 of a finished download, read from the downloaded file at filePath.
 */
public class SaveMd5Task implements Runnable {

    final DownloadManager manager;
    final String filePath;
    final DownloadInfo info;

    public SaveMd5Task(DownloadManager manager, String filePath, DownloadInfo info) {
        this.manager = manager;
        this.filePath = filePath;
        this.info = info;
    }

    /**
     * Preferences open in private mode, and apply() persists asynchronously without blocking
     * this thread.
     */
    @Override
    public void run() {
        String md5 = HashUtils.hash(readFile(filePath));
        // TextUtils.isEmpty covers both null and empty, so an empty or null hash leaves any
        // earlier stored value in place.
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        // Stores the MD5 keyed by the download's id
        ActivityHolder.getContext().getSharedPreferences("sp_ttdownloader_md5", Context.MODE_PRIVATE).edit().putString(String.valueOf(info.getId()), md5).apply();
    }

    private static byte[] readFile(String path) {
        File file = new File(path);
        // The buffer is sized once from the current length; a missing file reports 0 and then
        // fails to open, so null is returned.
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // A read may return fewer bytes than asked, so the loop runs until the buffer is full
            // or the stream ends; e.g. a 10-byte file may come in as 6 then 4.
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) != -1; ) {
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after either return; a close failure is ignored so it cannot replace the
            // result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
