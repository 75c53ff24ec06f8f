package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkResourcesTest {
    @Test
    public void hostLoadsTheSdkManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ss.union.game.sdk", context.getPackageName());
    }
}
