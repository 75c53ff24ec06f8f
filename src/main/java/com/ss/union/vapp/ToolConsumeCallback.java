/*
 * A ResultCallback typed to ToolConsumeResult for tool consume requests.
 */
package com.ss.union.vapp;

import com.ss.union.vapp.model.response.ToolConsumeResult;

import app.cache.callback.ResultCallback;

public abstract class ToolConsumeCallback extends ResultCallback<ToolConsumeResult> {
}
