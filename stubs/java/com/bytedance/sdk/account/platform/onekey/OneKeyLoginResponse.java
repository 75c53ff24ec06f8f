/*
 * Stand-in for the one-key login SDK's login answer: the number that was authorised.
 */
package com.bytedance.sdk.account.platform.onekey;

import com.bytedance.sdk.account.BaseResponse;

public class OneKeyLoginResponse extends BaseResponse {
    public String mobile;
}
