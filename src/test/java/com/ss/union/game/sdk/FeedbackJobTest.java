/*
 * Drives the feedback form opened by GameSdk.requestFeedback against the stub server. Setup starts
 * the SDK and waits for its result, so every test opens the form on a ready SDK. types() waits for
 * the question-type grid to be filled, choose() clicks one entry, write() fills the description,
 * and the submit button is clicked. The callback turns each outcome into a string in results,
 * "type:content" for a submission and "error code" for a failure, so tests compare the whole list.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.login.listener.AccountListener;
import sdk.login.api.ApiException;

/** The feedback form, its checks, the submission and the result to the game. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends UiTestSupport {
    /**
     * Filled from any thread the callback runs on; tests wait on it with await before reading.
     */
    private final List<String> results = new ArrayList<>();
    private final AccountListener feedbackCallback = new AccountListener() {
        @Override
        public void onTokens(String type, String content) {
            results.add(type + ":" + content);
        }

        @Override
        public void onUserResult(ApiException e) {
            results.add("error " + e.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        resetSdk();
        startSdk(1);
        awaitResult();
    }

    private MobileActivity openForm() throws Exception {
        GameSdk.requestFeedback(game, feedbackCallback);
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof LGUserFeedbackFragment);
        return window;
    }

    /**
     * The grid's adapter is filled asynchronously from the server's answer, so this waits for a
     * non-empty adapter before anyone calls getCount or getView.
     */
    private static ListAdapter types(MobileActivity window) throws InterruptedException {
        GridView grid = view(window, "id_user_feedback_question_types");
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid.getAdapter();
    }

    private static void choose(MobileActivity window, int index) throws InterruptedException {
        GridView grid = view(window, "id_user_feedback_question_types");
        // Clicks the view the adapter builds for that position, which selects the question type as
        // a tap on the grid item would.
        types(window).getView(index, null, grid).performClick();
    }

    private static void write(MobileActivity window, String text) {
        EditText desc = view(window, "id_user_feedback_question_desc");
        desc.setText(text);
    }

    @Test
    public void submitStoresTheFeedbackAndTellsTheGame() throws Exception {
        server.feedbackTypes.add("bug");
        server.feedbackTypes.add("pay");
        MobileActivity window = openForm();
        assertEquals(2, types(window).getCount());
        choose(window, 1);
        write(window, "cannot pay for gold");
        click(window, "id_user_feedback_question_submit");

        // Both conditions are needed: the server has stored the thread, and the game's callback
        // has been delivered.
        await(() -> !server.feedbackThreads.isEmpty() && !results.isEmpty());
        assertEquals("pay", server.feedbackThreads.get(0).get("type"));
        assertEquals("cannot pay for gold", server.feedbackThreads.get(0).get("content"));
        // The callback reports the chosen type's name ("pay", index 1) joined to the text by a
        // colon.
        assertEquals("[pay:cannot pay for gold]", results.toString());
    }

    @Test
    public void tooShortTextIsRefused() throws Exception {
        server.feedbackTypes.add("bug");
        MobileActivity window = openForm();
        choose(window, 0);
        // Five characters fall below the ten-character minimum named in the toast. runFor gives
        // the toast time to post, and the form stays open with nothing sent.
        write(window, "12345");
        click(window, "id_user_feedback_question_submit");
        runFor(100);

        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(window.isFinishing());
        assertTrue(server.feedbackThreads.isEmpty());
    }

    @Test
    public void noTypeIsRefused() throws Exception {
        server.feedbackTypes.add("bug");
        MobileActivity window = openForm();
        // Waits for the types to load but chooses none, so the missing type is the only reason for
        // the refusal.
        types(window);
        write(window, "something is broken");
        click(window, "id_user_feedback_question_submit");
        runFor(100);

        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbackThreads.isEmpty());
    }

    @Test
    public void serverFailureGivesTheFourBuiltInTypes() throws Exception {
        // With every server request failing, the form falls back to its four built-in types,
        // starting with "游戏问题".
        server.failAll = true;
        MobileActivity window = openForm();
        ListAdapter types = types(window);
        assertEquals(4, types.getCount());
        assertEquals("游戏问题", types.getItem(0));
    }

    @Test
    public void closeGivesMinus1004() throws Exception {
        MobileActivity window = openForm();
        click(window, "id_user_feedback_close");
        // Closing reports -1004 through onUserResult. runFor lets the close run, and await then
        // waits for the callback.
        runFor(1000);
        await(() -> !results.isEmpty());
        assertEquals("[error -1004]", results.toString());
    }
}
