package com.ss.union.gamecommon.util;

import static org.junit.Assert.assertEquals;

import app.account.ApiHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every API URL is the host setting plus the path: a setting with a scheme is used as given, the
 * built-in host name gets https.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiHostSettingTest {
    private String saved;

    @Before
    public void save() {
        saved = System.getProperty(ApiHostConfig.HOST_PROPERTY);
    }

    @After
    public void restore() {
        if (saved == null) {
            System.clearProperty(ApiHostConfig.HOST_PROPERTY);
        } else {
            System.setProperty(ApiHostConfig.HOST_PROPERTY, saved);
        }
    }

    @Test
    public void urlsFollowTheHostSetting() {
        System.setProperty(ApiHostConfig.HOST_PROPERTY, "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/game_sdk/config", UrlBuilder.buildGameSdkUrl("/game_sdk/config"));
        assertEquals("http://127.0.0.1:8080/oauth/send_code/v2/", UrlBuilder.buildOauthUrl("/oauth/send_code/v2/"));

        System.clearProperty(ApiHostConfig.HOST_PROPERTY);
        assertEquals("https://gameservice.example/game_sdk/config", UrlBuilder.buildGameSdkUrl("/game_sdk/config"));
    }

    @Test
    public void probe() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        System.out.println("PROBE process=" + ProcessUtils.getProcessName(c) + " main=" + ProcessUtils.isMainProcess(c)
                + " fg=" + ForegroundUtil.isAppForeground(c) + " net=" + NetworkUtils.getNetworkType(c)
                + " avail=" + NetworkUtils.isNetworkAvailable(c) + " pid=" + android.os.Process.myPid());
        String enc = CryptoUtils.encrypt("hello", "");
        System.out.println("PROBE crypto=" + enc + " -> " + CryptoUtils.decrypt(enc, "") + " bad=" + CryptoUtils.decrypt("xyz", ""));
        System.out.println("PROBE appid=" + AppIdCodec.decode(android.util.Base64.encodeToString("{\"appID\":\"1\"}".getBytes(), android.util.Base64.NO_WRAP)));
        System.out.println("PROBE text=" + TextLengthUtils.getCharLength("ab中文") + " cut=" + TextLengthUtils.getCutIndex("中文中文中文中文", 14));
        System.out.println("PROBE hash=" + HashUtils.hash("abc"));
    }
}
