/*
 * Close control on the visitor-bind page; each click calls cancelBind() on the fragment, with no
 * checks here.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class VisitorBindCloseClickListener implements View.OnClickListener {
    final VisitorBindFragment fragment;

    VisitorBindCloseClickListener(VisitorBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelBind();
    }
}
