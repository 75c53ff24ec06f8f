/*
 * Result wrapper typed to VUserInfoData. VUserInfoRequest.newResult creates it with code 10002
 * before any parsing.
 */
package com.ss.union.vapp.model.response;

import com.ss.union.vapp.model.VUserInfoData;

import app.cache.Result;

/**
 * Typed result for the user-info call. VUserInfoRequest.parseData fills its data.
 */
public class VUserInfoResult extends Result<VUserInfoData> {

    public VUserInfoResult(int resultCode) {
        super(resultCode);
    }
}
