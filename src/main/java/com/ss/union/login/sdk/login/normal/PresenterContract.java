/*
 * Single-method contract; how the code is sent and how the result comes back are left to the
 * implementations.
 */
package com.ss.union.login.sdk.login.normal;

/**
 * What the phone pages ask of their presenter: send the SMS code to "area-number".
 */
public interface PresenterContract {

    void sendCode(String mobile);
}
