package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ss.union.scheme.LGSchemeActivity;
import com.ss.union.sdk.debug.SandboxNoticeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SchemeJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    private static Intent bindLink(String token) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("lgsdk://bind?bind_token=" + token));
    }

    private static boolean bound(String token) {
        // Accounts are searched under the server's lock because the server thread can add the
        // bound account at the same time.
        synchronized (server) {
            for (GameServer.Account account : server.accounts.values()) {
                if (("vplatform:" + token).equals(account.platformId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bindLinkAfterInitBindsTheDevice() throws Exception {
        startSdk(config());
        await(GameSdk::isInitialized);

        // setup runs the whole lifecycle, and the activity must already be finishing when it
        // returns.
        LGSchemeActivity activity = Robolectric.buildActivity(LGSchemeActivity.class, bindLink("t1")).setup().get();

        assertTrue(activity.isFinishing());
        await(() -> bound("t1"));
    }

    @Test
    public void bindLinkBeforeInitWaitsForInit() throws Exception {
        startSdk(config());

        // Only create runs here. Init is not done yet, so the activity stays open and waits.
        LGSchemeActivity activity = Robolectric.buildActivity(LGSchemeActivity.class, bindLink("t2")).create().get();
        assertFalse(activity.isFinishing());

        await(GameSdk::isInitialized);
        assertTrue(activity.isFinishing());
        await(() -> bound("t2"));
    }

    @Test
    public void invalidIntentFinishesAtOnce() {
        LGSchemeActivity activity = Robolectric.buildActivity(LGSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lgsdk://bind"))).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void sandboxNoticeShowsInSandboxModeOnly() throws Exception {
        startSdk(config());
        Activity game = startGame();

        SandboxNoticeHelper.showSandboxNotice(false);
        await(() -> true);
        assertNull(game.getFragmentManager().findFragmentByTag("lg_dialog"));

        SandboxNoticeHelper.showSandboxNotice(true);
        // The notice is shown only with sandbox mode true, and it is found as a fragment tagged
        // lg_dialog.
        await(() -> game.getFragmentManager().findFragmentByTag("lg_dialog") != null);
        Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_dialog");
        TextView title = dialog.getView().findViewById(R.id.lg_sdk_common_title);
        assertNotNull(title);
        // The dialog's title view must show the sandbox-environment text.
        assertEquals("沙盒环境", title.getText().toString());
    }
}
