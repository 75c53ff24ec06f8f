/*
 * Acts only on the FINISHED status, and every other state change returns at once.
 */
package app.download;

import app.download.task.RemoveTaskRunnable;
import app.download.task.SaveMd5Task;

import download.api.callback.DownloadStateChangeListener;
import download.api.model.DownloadInfo;

/**
 * Keeps the MD5 of each finished download and, with isRemove, drops its task.
 */
class StatusChangeListener implements DownloadStateChangeListener {
    final DownloadManager manager;
    final boolean isRemove;

    StatusChangeListener(DownloadManager manager, boolean isRemove) {
        this.manager = manager;
        this.isRemove = isRemove;
    }

    @Override
    public void onStateChanged(DownloadInfo info) {
        if (info.getStatus() != DownloadInfo.FINISHED) {
            return;
        }
        // Both tasks are run directly on the calling thread rather than posted elsewhere. The MD5
        // is therefore saved before the task is removed.
        new SaveMd5Task(manager, info.getSavePath(), info).run();
        if (isRemove) {
            new RemoveTaskRunnable(manager, info.getId()).run();
        }
    }
}
