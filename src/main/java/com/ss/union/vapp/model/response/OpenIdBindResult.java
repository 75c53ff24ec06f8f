package com.ss.union.vapp.model.response;

import com.ss.union.vapp.model.VUserInfoData;

import app.cache.Result;

/**
 * Typed result for the user-info call. OpenIdBindRequest.parseData fills its data.
 */
public class OpenIdBindResult extends Result<VUserInfoData> {

    public OpenIdBindResult(int resultCode) {
        super(resultCode);
    }
}
