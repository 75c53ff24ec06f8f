/*
 * Stand-in for the account SDK's response carrying the server answer: data = the parsed answer.
 */
package com.bytedance.sdk.account;

public class ApiResponse<T extends ResponseData> extends BaseResponse {
    public T data;
}
