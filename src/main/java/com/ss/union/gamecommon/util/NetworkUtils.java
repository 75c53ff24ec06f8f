/*
 * Reports the device's active connection and classifies it as none, Wi-Fi or a mobile generation,
 * maps a failed request to a small negative code, and runs blocking HTTP calls through the shared
 * HttpClient singleton. getNetworkType is the single classifier, and isWifi and getErrorCode both
 * depend on it, so a change to its mapping changes their answers too. executeGet builds its own
 * okhttp call and owns the Response until its finally block closes it, while executePost hands
 * everything to HttpClient.postParams. Both block the calling thread.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import net.jalvovia.ApiException;
import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Connectivity state, the local error codes of failed requests, and blocking GET/POST through
 * the SDK's HTTP client.
 */
public class NetworkUtils {
    /** Request bodies of this type are sent gzip-compressed (GzipInterceptor). */
    public static final MediaType gzipMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Codes returned by getErrorCode; isNetworkError treats -12 and -18 as network failures and -1
     * as not.
     */
    private static final int ERROR_NO_NETWORK = -12;
    private static final int ERROR_REQUEST = -18;
    private static final int ERROR_UNKNOWN = -1;

    /**
     * Used when a response declares no charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * getValue gives the lower-case label of each type, e.g. "4g" for MOBILE_4G.
     */
    public enum NetworkType {
        NONE("none"),
        MOBILE("mobile"),
        MOBILE_2G("2g"),
        MOBILE_3G("3g"),
        MOBILE_4G("4g"),
        MOBILE_5G("5g"),
        WIFI("wifi");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Any exception while asking the system service reads as null, so callers see it as no
     * network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline, and so does a network that exists but is not yet
        // connected.
        NetworkInfo info = context != null ? activeNetwork(context) : null;
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = context != null ? activeNetwork(context) : null;
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Wi-Fi is checked before the mobile branch; any other connected type that is not
        // cellular, such as Ethernet, falls to plain MOBILE on the next step.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Only cellular networks get here, and the radio subtype picks the generation:
        // NETWORK_TYPE_LTE gives MOBILE_4G, whose value is "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            // Unlisted subtypes, NETWORK_TYPE_UNKNOWN among them, report generic MOBILE.
            default:
                return NetworkType.MOBILE;
        }
    }

    /**
     * Null when the context is null, the Wi-Fi service is missing or any lookup throws; the
     * NullPointerException from a null context is caught here too.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The local codes: -12 no network, -18 the request failed (timeout, host not reached, broken
     * connection, an error status), -1 anything else.
     */
    public static int getErrorCode(Context context, Throwable t) {
        // No network wins over the throwable, so even an unrelated exception reports -12 while
        // offline; a null context skips this check.
        if (context != null && getNetworkType(context) == NetworkType.NONE) {
            return ERROR_NO_NETWORK;
        }
        // IOException covers timeouts and dropped connections from okhttp, and ApiException covers
        // the non-2xx status raised by executeGet; a null t gives -1.
        return t instanceof IOException || t instanceof ApiException ? ERROR_REQUEST : ERROR_UNKNOWN;
    }

    public static boolean isNetworkError(int code) {
        return code == ERROR_NO_NETWORK || code == ERROR_REQUEST;
    }

    /**
     * Blocking GET; an answer longer than maxBytes, or with a status other than 2xx, fails.
     */
    public static String executeGet(int maxBytes, String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute blocks until the response arrives or the call fails; an IOException here leaves
        // with no Response to close.
        Response response = HttpClient.getInstance().getClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // The finally block still closes the response before this leaves.
                throw new ApiException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                // A missing body gives null rather than an empty string.
                return null;
            }
            // The whole body is read into memory before the size check, so maxBytes limits what is
            // returned, not what is downloaded.
            byte[] data = body.bytes();
            // maxBytes of 0 or less means no limit; with maxBytes 1024, a 2000-byte body throws.
            if (maxBytes > 0 && data.length > maxBytes) {
                throw new IOException("response larger than " + maxBytes + " bytes");
            }
            MediaType type = body.contentType();
            // Decodes with the charset named in Content-Type, else UTF-8; "text/plain;
            // charset=GBK" decodes as GBK.
            return new String(data, type != null ? type.charset(UTF_8) : UTF_8);
        } finally {
            response.close();
        }
    }

    /**
     * Blocking form POST.
     */
    public static String executePost(String url, List<BasicNameValue> params) throws IOException {
        // Encoding, status handling and reading the response are all left to
        // HttpClient.postParams; this method applies no size limit.
        return HttpClient.getInstance().postParams(url, params);
    }
}
