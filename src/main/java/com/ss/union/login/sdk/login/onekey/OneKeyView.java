package com.ss.union.login.sdk.login.onekey;

import app.login.callback.ResultCallback;

/**
 * Description: 视图接口
 */
public interface OneKeyView extends ResultCallback<OneKeyPresenter> {

}
