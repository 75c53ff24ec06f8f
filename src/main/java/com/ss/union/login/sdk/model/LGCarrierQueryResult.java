/*
 * Immutable result of a carrier query: parse picks the carrier's display title, terms name and
 * terms link from the carrier string, and the getters expose them along with the phone.
 */
package com.ss.union.login.sdk.model;

/**
 * 一键登录取号结果:掩码手机号与运营商(mobile/unicom/telecom),以及该运营商的认证服务条款
 */
public class LGCarrierQueryResult {
    private final String phone;
    private final String carrier;
    private final String carrierTitle;
    private final String carrierProtocol;
    private final String carrierProtocolUrl;

    /**
     * Private, so every instance comes from parse with one of its three fixed text sets.
     */
    private LGCarrierQueryResult(String phone, String carrier, String title, String protocol, String url) {
        this.phone = phone;
        this.carrier = carrier;
        this.carrierTitle = title;
        this.carrierProtocol = protocol;
        this.carrierProtocolUrl = url;
    }

    /**
     * 未知运营商按移动处理
     */
    public static LGCarrierQueryResult parse(String phone, String carrier) {
        // The constant is on the left of equals, so a null carrier causes no error and falls
        // through. The match is exact and case-sensitive.
        if ("unicom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国联通认证", "《联通统一认证服务条款》",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        }
        if ("telecom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国电信认证", "《天翼账号服务与隐私协议》",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        }
        // Also reached for null, empty or any other string, such as "UNICOM" in capitals. carrier
        // is still stored as given, so getCarrier() returns the raw value while the texts are the
        // default set.
        return new LGCarrierQueryResult(phone, carrier, "中国移动认证", "《中国移动认证服务条款》",
                "https://wap.cmpassport.com/resources/html/contract.html");
    }

    public String getPhone() {
        return phone;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public String getCarrierProtocol() {
        return carrierProtocol;
    }

    public String getCarrierProtocolUrl() {
        return carrierProtocolUrl;
    }
}
