/*
 * A Result that carries BindAccountInfo and sorts bind codes: 60001 and 60002 are available, and
 * only 60002 is complete. For example, 60001 gives isAvailable true and isComplete false.
 */
package com.ss.union.vapp.model.response;

import com.ss.union.vapp.model.BindAccountInfo;

import app.cache.Result;

public class BindAccountResult extends Result<BindAccountInfo> {


    private static int codeStart = 60001;
    private static int codeEnd = 60002;

    public BindAccountResult(int resultCode) {
        super(resultCode);
    }

    public boolean isAvailable() {
        return code == codeEnd || code == codeStart;
    }

    public boolean isComplete() {
        return code == codeEnd;
    }
}
