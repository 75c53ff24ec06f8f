/*
 * Serializable pair of a region name and its dialing code, both kept as plain mutable strings.
 */
package com.ss.union.login.sdk.model;

import java.io.Serializable;

/**
 * 手机号区号,如 name "中国大陆", code "+86"
 */
public class CountryCode implements Serializable {
    public String name;
    public String code;

    public CountryCode(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
