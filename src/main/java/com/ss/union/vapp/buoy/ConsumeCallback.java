package com.ss.union.vapp.buoy;

import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.vapp.VAppLog;
import com.ss.union.vapp.VAppUtils;

class ConsumeCallback implements VAppUtils.AdListener {
    final ConsumeClickListener owner;

     ConsumeCallback(ConsumeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        // adCallback is cleared after the first success, so the reward is granted only once.
        if (owner.owner.adCallback == null) {
            return;
        }
        VAppLog.logInfo(owner.owner.getLogTag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");
        owner.owner.adCallback.onDone();
        owner.owner.adCallback = null;

    }

    @Override
    public void onError(int err, String msg) {
        // Errors leave adCallback in place, so the user can try again.
        VAppLog.logError(owner.owner.getLogTag(), "消耗广告卷失败:err=" + err + ",msg=" + msg);
        ToastUtils.show(owner.owner.sectorLayout.getContext(), "消耗广告卷失败：" + msg);
    }
}
