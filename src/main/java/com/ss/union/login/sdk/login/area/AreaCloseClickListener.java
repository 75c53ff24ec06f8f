/*
 * Closes the area picker when the area around its list is tapped: the fragment is popped first,
 * then any listener hears that nothing was chosen and is dropped, so it fires once.
 */
package com.ss.union.login.sdk.login.area;

import android.view.View;

import com.ss.union.gamecommon.util.FragmentUtils;

class AreaCloseClickListener implements View.OnClickListener {

    final AreaSelectFragment fragment;

    AreaCloseClickListener(AreaSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //移除 当前Fragment
        FragmentUtils.popFragment(fragment);
        //回调
        if (fragment.areaListener != null) {
            fragment.areaListener.onAreaSelected(null, false, false);
            fragment.areaListener = null;
        }
    }

}
