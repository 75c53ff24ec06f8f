/*
 * Receives the result of the login used to bind a visitor account. On success, it has the
 * fragment's login presenter bind the last open id with the returned auth code. On error, it shows
 * the error and reports a bind_fail event.
 */
package com.ss.union.login.sdk.fragment;

import app.login.model.LoginResult;
import app.login.LoginManager;
import app.data.AppData;

class VisitorBindCallback implements LoginManager.LoginCallback {
  final VisitorBindFragment fragment;

  VisitorBindCallback(VisitorBindFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String authCode) {
    VisitorBindFragment fragment = this.fragment;
    fragment.loginPresenter.bindAccount(fragment.presenter, LoginResult.LoginType.LOGIN_TYPE_DY, AppData.getInstance().getLastOpenId(), authCode);
  }

  @Override
  public void onError(int code, String msg) {
    fragment.showError(code, msg);
    fragment.reportEvent("bind_fail", code, LoginResult.LoginType.LOGIN_TYPE_DY, 2L);
  }
}
