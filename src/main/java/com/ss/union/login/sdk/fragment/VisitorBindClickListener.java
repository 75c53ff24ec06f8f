package com.ss.union.login.sdk.fragment;

import android.view.View;

class VisitorBindClickListener implements View.OnClickListener {
    final VisitorBindFragment fragment;

    VisitorBindClickListener(VisitorBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelBind();
    }
}
