package com.ss.union.vapp.buoy;

import android.view.View;

import com.ss.union.vapp.VAppLog;
import com.ss.union.vapp.VAppStatistics;
import com.ss.union.vapp.VAppUtils;

class ConsumeClickListener implements View.OnClickListener {
    final FloatBall owner;

     ConsumeClickListener(FloatBall owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null adCallback means the voucher was already used, so the click is ignored.
        if (owner.adCallback == null) {
            VAppLog.logInfo(owner.getLogTag(), "该广告卷已经消耗了，不做处理");
            return;
        }
        VAppStatistics.sendClickAdFree();
        // The result is handled by ConsumeCallback.
        VAppUtils.queryAdCount(owner.usageAnchor.getContext(), new ConsumeCallback(this));
    }
}
