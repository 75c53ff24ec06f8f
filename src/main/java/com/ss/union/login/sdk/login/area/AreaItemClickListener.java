/*
 * Handles a tap on one area row: pops the picker, logs the area's code, then hands that area to
 * the listener once and clears it.
 */
package com.ss.union.login.sdk.login.area;

import android.view.View;

import com.ss.union.gamecommon.util.FragmentUtils;
import com.ss.union.login.sdk.model.CountryCode;

class AreaItemClickListener implements View.OnClickListener {

    final AreaSelectFragment fragment;
    final CountryCode area;

    AreaItemClickListener(AreaSelectFragment fragment, CountryCode area) {
        this.fragment = fragment;
        this.area = area;
    }

    @Override
    public void onClick(View v) {
        //移除 当前Fragment
        FragmentUtils.popFragment(fragment);
        //区号切换埋点
        fragment.trackPhoneArea(area.code);
        //回调
        if (fragment.areaListener != null) {
            fragment.areaListener.onAreaSelected(area, false, false);
            fragment.areaListener = null;
        }
    }

}
