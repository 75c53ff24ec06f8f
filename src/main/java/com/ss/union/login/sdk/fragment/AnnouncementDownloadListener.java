/*
 * Receives download status callbacks for the announcement fragment and writes each event to the
 * log under the fragment's TAG; no fragment state is read or changed. Every event is logged at
 * debug level except onDownloadFinished, which logs at error level.
 */
package com.ss.union.login.sdk.fragment;

import com.ss.union.gamecommon.util.LogUtil;

import download.api.model.DownloadEventConfig;
import download.api.model.DownloadInfo;
import download.api.model.DownloadStatusListener;
import download.api.model.DownloadTask;

class AnnouncementDownloadListener implements DownloadStatusListener {

    final AnnouncementFragment fragment;

    AnnouncementDownloadListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadActive(DownloadInfo info, int percent) {
        // Only the percent value goes into the message; the DownloadInfo argument is not logged.
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadActive percent:" + percent);
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadFailed");
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        LogUtil.error(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadFinished");
    }

    @Override
    public void onDownloadPaused(DownloadInfo info, int fraction) {
        // The fraction argument is not included in the message.
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadPaused");
    }

    @Override
    public void onDownloadStart(DownloadTask task, DownloadEventConfig config) {
        // The task and event config are not logged, only the fact that a download started.
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadStart");
    }

    @Override
    public void onIdle() {
        LogUtil.debug(AnnouncementFragment.TAG, "onIdle");
    }

    @Override
    public void onInstalled(DownloadInfo info) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onInstalled");
    }
}
