package com.ss.union.vapp;

import com.ss.union.vapp.model.response.ToolBindResult;

import app.cache.callback.ResultCallback;

public abstract class VUserQueryCallback extends ResultCallback<ToolBindResult> {
}
