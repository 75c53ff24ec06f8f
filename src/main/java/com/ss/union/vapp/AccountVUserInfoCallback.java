/*
 * A VUserInfoCallback built with the string "Account".
 */
package com.ss.union.vapp;

class AccountVUserInfoCallback extends VUserInfoCallback {

    AccountVUserInfoCallback() {
        super("Account");
    }
}
