package app.download.task;

import android.text.TextUtils;
import com.ss.union.gamecommon.util.HashUtils;
import app.download.engine.base.model.DownloadInfo;
import ext.game.base.ui.context.ActivityHolder;

class SaveMd5Task implements Runnable {

    final DownloadManager manager;
    final String content;
    final DownloadInfo info;

    SaveMd5Task(DownloadManager manager, String content, DownloadInfo info) {
        this.manager = manager;
        this.content = content;
        this.info = info;
    }

    /**
     * Preferences open in private mode 0, and apply() persists asynchronously without blocking
     * this thread.
     */
    @Override
    public void run() {
        String md5 = HashUtils.hash(content);
        // An empty or null hash writes nothing, leaving any hash stored earlier for this id
        // unchanged.
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        // Stores the MD5 keyed by the download's id
        ActivityHolder.getContext().getSharedPreferences("sp_ttdownloader_md5", 0).edit().putString(String.valueOf(info.getId()), md5).apply();
    }

}
