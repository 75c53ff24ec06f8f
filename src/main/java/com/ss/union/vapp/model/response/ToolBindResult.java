package com.ss.union.vapp.model.response;

import com.ss.union.vapp.model.ToolBindInfo;

import app.cache.Result;

/**
 * Typed result for the tool consume call. ToolBindRequest.parseData fills its data.
 */
public class ToolBindResult extends Result<ToolBindInfo> {

    public ToolBindResult(int resultCode) {
        super(resultCode);
    }
}
