package com.ss.union.login.sdk.fragment;

import com.ss.union.gamecommon.util.LogUtil;

/**
 * Only logs download progress and state changes. None of these callbacks touch the fragment's
 * state.
 */
class AnnouncementDownloadListener implements e.g.a.c.a.b.d_2 {

    final AnnouncementFragment fragment;

    AnnouncementDownloadListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadActive(download.api.model.DownloadInfo info, int percent) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadActive percent:" + percent);
    }

    @Override
    public void onDownloadFailed(download.api.model.DownloadInfo info) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadFailed");
    }

    @Override
    public void onDownloadFinished(download.api.model.DownloadInfo info) {
        // This one logs at error level, while every other callback logs at debug level.
        LogUtil.error(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadFinished");
    }

    @Override
    public void onDownloadPaused(download.api.model.DownloadInfo info, int fraction) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadPaused");
    }

    @Override
    public void onDownloadStart(e.g.a.c.a.b.c_2 task, e.g.a.c.a.b.a_2 config) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onDownloadStart");
    }

    @Override
    public void onIdle() {
        LogUtil.debug(AnnouncementFragment.TAG, "onIdle");
    }

    @Override
    public void onInstalled(download.api.model.DownloadInfo info) {
        LogUtil.debug(AnnouncementFragment.TAG, "DownloadListenerForBtn onInstalled");
    }
}
