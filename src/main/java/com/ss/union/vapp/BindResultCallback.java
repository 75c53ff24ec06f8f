package com.ss.union.vapp;

import com.ss.union.vapp.model.response.BindAccountResult;

import app.cache.callback.ResultCallback;

/**
 * Result of a platform bind request.
 */
public abstract class BindResultCallback extends ResultCallback<BindAccountResult> {
}
