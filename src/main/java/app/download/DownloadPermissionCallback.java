/*
 * Captures every argument of a download call so that it can be replayed once the permission
 * request answers. The answer arrives as two lists, the permissions granted and the permissions
 * denied.
 */
package app.download;

import android.app.Activity;

import app.login.listener.ListPairCallback;

import java.util.List;

/**
 * Repeats download once the storage permissions were granted.
 */
class DownloadPermissionCallback implements ListPairCallback {
    final DownloadManager manager;
    final Activity activity;
    final long viewToken;
    final long gameId;
    final long recId;
    final long noticeId;
    final String position;
    final String packageName;

    DownloadPermissionCallback(DownloadManager manager, Activity activity, long viewToken, long gameId, long recId,
                               long noticeId, String position, String packageName) {
        this.manager = manager;
        this.activity = activity;
        this.viewToken = viewToken;
        this.gameId = gameId;
        this.recId = recId;
        this.noticeId = noticeId;
        this.position = position;
        this.packageName = packageName;
    }

    @Override
    public void onLists(List<String> granted, List<String> denied) {
        // The download is retried only when nothing was denied, and a null list counts as none
        // denied. If any permission is denied the download is dropped, and nothing is reported to
        // the caller. The granted list is never consulted.
        if (denied == null || denied.isEmpty()) {
            manager.download(activity, viewToken, gameId, recId, noticeId, position, packageName);
        }
    }
}
