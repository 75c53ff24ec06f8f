/*
 * Stand-in for the slider captcha callback (com.bytedance.bdturing.h): a(error) failed,
 * a(code, ticket, mobile) passed.
 */
package com.bytedance.bdturing;

public interface h {
    void a(int error);

    void a(int code, String ticket, String mobile);
}
