/*
 * Callback the area picker uses to report a choice or dismissal.
 */
package com.ss.union.login.sdk.login.area;

import com.ss.union.login.sdk.model.CountryCode;

public interface AreaSelectListener {
    void onAreaSelected(CountryCode code, boolean isChoose, boolean isBackHomePage);
}
