/*
 * Result wrapper typed to ToolConsumeInfo. The constructor passes the starting result code
 * straight to Result.
 */
package com.ss.union.vapp.model.response;

import com.ss.union.vapp.model.ToolConsumeInfo;

import app.cache.Result;

/**
 * Typed result for the tool consume call. ToolConsumeRequest.parseData fills its data.
 */
public class ToolConsumeResult extends Result<ToolConsumeInfo> {

    public ToolConsumeResult(int resultCode) {
        super(resultCode);
    }
}
