/*
 * Base for the login-flow tests. startSdk marks the privacy policy as agreed, starts a game
 * activity, installs a LoginListener that appends each result to the users/userTypes or
 * errors/errorTypes lists, then initialises GameSdk. Robolectric neither starts activities nor
 * returns their results by itself. So awaitMobileActivity builds each started MobileActivity and
 * records it in windows, and the overriding await calls deliverResults on every poll so a finished
 * page's result reaches its starter. The other helpers seed server accounts and stored preferences
 * and find pages and views by resource name.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountConfig;
import app.login.listener.LoginListener;
import sdk.login.api.ApiException;
import stub.server.GameServer;

/** Starts the SDK the way a game does and records what reaches the game's LoginListener. */
abstract class LoginTestSupport extends InitTestSupport {
    /**
     * Parallel lists: the n-th user's login type sits at index n of userTypes, and likewise for
     * errors and errorTypes.
     */
    final List<User> users = new ArrayList<>();
    final List<Integer> userTypes = new ArrayList<>();
    final List<ApiException> errors = new ArrayList<>();
    final List<Integer> errorTypes = new ArrayList<>();
    /**
     * Set by every startSdk; SDK dialogs shown over the game are looked up on it.
     */
    Activity game;

    final LoginListener listener = new LoginListener() {
        @Override
        public void onUserLogin(User user, int loginType) {
            users.add(user);
            userTypes.add(loginType);
        }

        @Override
        public void onRequestLogin(ApiException accountError, int loginType) {
            errors.add(accountError);
            errorTypes.add(loginType);
        }
    };

    /** loginMode 1: silent login, 2: login window. */
    void startSdk(int loginMode) throws Exception {
        // Default config: fixed app ids and the given login mode.
        startSdk(configBuilder(new JSONObject().put("appID", "10001").put("tt_appID", "tt-client")
                .put("dy_appID", "dy-client"), loginMode).build());
    }

    /** The game starts the SDK; the privacy policy was agreed on an earlier start. */
    void startSdk(AccountConfig config) throws Exception {
        agreedBefore();
        // Emptied before the new game starts, so deliverResults never touches activities of an
        // earlier start.
        windows.clear();
        game = startGame();
        // Installed before init so any result produced from init onward reaches the lists.
        GameSdk.setLoginListener(listener);
        GameSdk.init(game, config);
        // no permission screen in these tests
        GameSdk.setCallback(() -> new ArrayList<String>());
    }

    void clearResults() {
        users.clear();
        userTypes.clear();
        errors.clear();
        errorTypes.clear();
    }

    void awaitResult() throws InterruptedException {
        // One result of either kind ends the wait.
        await(() -> users.size() + errors.size() > 0);
    }

    /** Waits as InitTestSupport does, handing closed pages' results on meanwhile. */
    static void await(Condition condition) throws InterruptedException {
        // deliverResults runs before each condition check, so a flow that needs a closed page's
        // result can go on while the test waits.
        InitTestSupport.await(() -> {
            deliverResults();
            return condition.holds();
        });
    }

    /** Windows open now: the page, and the SDK's activity that started it for its result. */
    private static final List<Object[]> windows = new ArrayList<>();

    /** Android hands a closed page's result to the activity that started it; Robolectric leaves that to the test. */
    static void deliverResults() {
        // Iterates a copy because entries are removed inside the loop. Each entry is {starter, the
        // intent it started for result, page}. Removing it before receiveResult means each page's
        // result is handed back only once.
        for (Object[] w : new ArrayList<>(windows)) {
            MobileActivity page = (MobileActivity) w[2];
            if (page.isFinishing()) {
                windows.remove(w);
                shadowOf((Activity) w[0]).receiveResult((Intent) w[1], shadowOf(page).getResultCode(),
                        shadowOf(page).getResultIntent());
            }
        }
    }

    /** The login window the SDK started, brought up the way Android would. */
    static MobileActivity awaitMobileActivity() throws InterruptedException {
        // The SDK starts one MobileActivity, which starts another for result. The starter's intent
        // is only peeked, so the same intent can go back with the result.
        MobileActivity starter = awaitStarted(MobileActivity.class);
        Intent pageIntent = shadowOf(starter).peekNextStartedActivityForResult().intent;
        MobileActivity page = awaitStarted(MobileActivity.class);
        windows.add(new Object[] {starter, pageIntent, page});
        return page;
    }

    static <T extends Activity> T awaitStarted(Class<T> cls) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Consumes and skips started intents of other classes until one for cls appears. If a
            // game intent is queued ahead of a MobileActivity one, the game intent is dropped.
            while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        assertNotNull(next[0]);
        // setup runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** An account the server already knows, with a nickname chosen. */
    static GameServer.Account account(String userId, String loginType) {
        // Everything derives from userId: 500001 gives open_500001, token_500001 and player500001.
        // The object goes into server.accounts at once, so later changes to the returned account
        // are what the server sees.
        GameServer.Account account = new GameServer.Account();
        account.userId = userId;
        account.openId = "open_" + userId;
        account.token = "token_" + userId;
        account.loginType = loginType;
        account.nickname = "player" + userId;
        server.accounts.put(userId, account);
        return account;
    }

    /** What an earlier start stored: this account was logged in (a phone account is also the last phone). */
    static void rememberAccount(GameServer.Account account) throws Exception {
        String user = new JSONObject().put("user_id", account.userId).put("open_id", account.openId)
                .put("token", account.token).put("login_type", account.loginType).put("mobile", account.mobile)
                .put("nickname", account.nickname).put("is_login", true).toString();
        // The user JSON is stored in LG_USER_INFO under its open id, with LAST_OPEN_ID naming it.
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("LG_USER_INFO", 0).edit()
                .putString(account.openId, user).putString("LAST_OPEN_ID", account.openId);
        if (account.mobile != null) {
            prefs.putString("LAST_MOBILE", account.mobile).putString(account.mobile, account.openId);
        }
        // commit writes synchronously, so the values are in place before the SDK starts.
        prefs.commit();
    }

    static Fragment page(MobileActivity window) {
        // Null until a fragment has been added to fragment_container.
        return window.getSupportFragmentManager().findFragmentById(
                ResourceManager.getInstance().getIdentifier("id", "fragment_container"));
    }

    /** A view of the page on top, else of the window. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(MobileActivity window, String id) {
        int viewId = ResourceManager.getInstance().getIdentifier("id", id);
        // The top page's view is searched first, so an id found in both resolves to the page. The
        // window is the fallback, and null comes back if neither has it.
        View page = page(window) != null ? page(window).getView() : null;
        View found = page != null ? page.findViewById(viewId) : null;
        return (T) (found != null ? found : window.findViewById(viewId));
    }

    /** A view of the SDK dialog the activity shows, null while there is none. */
    static View dialogView(Activity activity, String id) {
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("lg_dialog");
        // Null both while the dialog is absent and while its view isn't created yet, which lets
        // await poll on it.
        return dialog == null || dialog.getView() == null ? null
                : dialog.getView().findViewById(ResourceManager.getInstance().getIdentifier("id", id));
    }

    static void click(MobileActivity window, String id) {
        // Looks only in the window and clicks at once, without tap's wait or idle; callers must
        // outlast the click guard themselves.
        window.findViewById(ResourceManager.getInstance().getIdentifier("id", id)).performClick();
    }
}
