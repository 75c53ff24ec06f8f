/*
 * Appends name=value pairs to a base URL, choosing '?' or '&' from what the text already holds.
 * The two static helpers join a path to the configured API host.
 */
package com.ss.union.gamecommon.util;

import app.account.ApiHostConfig;

import java.net.URLEncoder;

/**
 * Builds a request URL: a base URL followed by URL-encoded query parameters. The static helpers
 * put a path behind the API host from ApiHostConfig; a host without a scheme gets https.
 */
public class UrlBuilder {
    private final StringBuilder url = new StringBuilder();
    /**
     * Whether the text already has a '?', after which params are joined with '&'.
     */
    private boolean hasQuery;

    protected UrlBuilder() {
    }

    public UrlBuilder(String baseUrl) {
        if (baseUrl != null) {
            url.append(baseUrl);
            hasQuery = baseUrl.indexOf('?') >= 0;
        }
    }

    public static String buildGameSdkUrl(String path) {
        return hostUrl() + path;
    }

    public static String buildOauthUrl(String path) {
        return hostUrl() + path;
    }

    private static String hostUrl() {
        String host = ApiHostConfig.getApiHost();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.contains("://") ? host : "https://" + host;
    }

    public void addParam(String name, String value) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        char last = url.length() > 0 ? url.charAt(url.length() - 1) : 0;
        if (!hasQuery) {
            url.append('?');
            hasQuery = true;
        } else if (last != '?' && last != '&') {
            url.append('&');
        }
        // URLEncoder uses form encoding, so a space becomes '+': "a b" gives "a+b".
        url.append(encode(name)).append('=').append(encode(value));
    }

    private static String encode(String s) {
        if (s == null) {
            // A null value gives an empty value, as in "k=".
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // UTF-8 is a charset every Java platform must support, so this raw fallback does not
            // run in practice.
            return s;
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
