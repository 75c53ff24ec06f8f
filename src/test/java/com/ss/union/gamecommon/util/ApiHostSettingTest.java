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
}
