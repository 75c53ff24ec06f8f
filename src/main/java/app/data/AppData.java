/*
 * Keeps the signed-in player's session in memory and stores it in the "LG_USER_INFO" shared
 * preferences, as one JSON record per open id plus "LAST_OPEN_ID" and "LAST_MOBILE" entries. The
 * constructor reads the last open id and calls loadData to rebuild the user, login type, token and
 * mobile from that record. updateUser compares an incoming User field by field and writes back
 * through saveUser only when something changed. saveUser may also copy a guest account, encrypted,
 * to a hashed file on external storage, which readUserFromSd reads back. getInstance works only
 * after setInstance, and ids arriving through onDidChanged are passed on to registered listeners.
 */
package app.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.account.AppLogManager;
import game.sdk.anti.RealNameManager;
import app.callback.AppDataHost;
import com.ss.union.gamecommon.util.PrefsHelper;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.login.model.LoginResult;
import com.ss.union.game.sdk.JsBridge;
import com.ss.union.gamecommon.util.CryptoUtils;
import com.ss.union.gamecommon.util.FileUtils;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.HashUtils;
import com.ss.union.gamecommon.util.ObserverList;
import com.ss.union.gamecommon.util.PermissionUtils;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.model.AccountInfo;
import com.ss.union.login.sdk.model.User;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData implements AppLogManager.IdListener {
    private static AppData instance;
    public final static AtomicLong sequence = new AtomicLong();
    /**
     * Filled by addListener and walked by notifyListeners, which skips null entries.
     */
    private final ObserverList<AppData.Listener> listeners = new ObserverList<>();
    private User user;
    private boolean loggedIn;
    private boolean dataReady;
    private final AppDataHost host;
    private String accountId;
    private boolean initialized = false;
    private boolean forceLogin = false;
    private String pendingId = null;
    private String loginType = "";
    /**
     * Compared against -1 by isModeNone and against 1 by isModeOn; other values match neither.
     */
    private int mode;
    /**
     * 玩家最后一次登录成功的 open_id。
     */
    private String lastOpenId;
    private String mobile;
    /**
     * Starts true and is replaced by loadData, updateUser or setPermissions.
     */
    private boolean allowMobileData = true;
    private boolean needPhonePermission = false;
    protected final Context appContext;
    private boolean ready;

    /**
     * The host supplies the context, so it must be non-null here. With no stored LAST_OPEN_ID,
     * loadData returns early, leaving user null and loggedIn false.
     */
    public AppData(AppDataHost host, int mode) {
        this.host = host;
        this.appContext = host.getContext();
        this.mode = mode;
        this.lastOpenId = getPrefs().getString("LAST_OPEN_ID", "");
        loadData(lastOpenId);
    }

    /**
     * Throws until setInstance has stored an instance; use isInitialized to check first.
     */
    public static AppData getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LGAppData not init");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public User getUser() {
        return user;
    }

    public String getLastMobile() {
        return getPrefs().getString("LAST_MOBILE", "");
    }

    public String getLastOpenId() {
        return lastOpenId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLoginType() {
        return loginType;
    }

    public boolean isGuestLogin() {
        // An empty or null login type counts as not guest, so equals is never called on null.
        return !StringUtils.isEmpty(loginType) && loginType.equals(LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue());
    }

    public boolean isModeNone() {
        return mode == -1;
    }

    public boolean isModeOn() {
        return mode == 1;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * The OAID is stored encrypted under KEY_OAID; a missing or undecryptable value comes back as
     * "" rather than null.
     */
    public String getOaid() {
        return orEmpty(CryptoUtils.decrypt(getPrefs().getString("KEY_OAID", ""), ""));
    }

    public boolean isForceLogin() {
        return this.forceLogin;
    }

    public AppDataHost getHost() {
        if (host == null) {
            LogUtil.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        }
        return host;
    }

    public SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("LG_USER_INFO",
                Context.MODE_PRIVATE);
    }

    private String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private void initStorage(final Context context) {
        PrefsHelper.init(context);
    }

    /**
     * The file name is the hash of the package name plus "_visitor_account_info", e.g.
     * hash("com.example.game_visitor_account_info"), so each app package gets its own file in the
     * hidden ".light_game" directory.
     */
    private static String getSdFilePath(Context context) {
        String md5 = HashUtils.hash(context.getPackageName() + "_visitor_account_info");
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".light_game" + File.separator + md5;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    /**
     * apply() writes in the background, so a read straight after returns the new value from
     * memory.
     */
    public void saveOaid(String newOaid) {
        String oaid = CryptoUtils.encrypt(newOaid, "");
        getPrefs().edit().putString("KEY_OAID", oaid).apply();
    }

    public static void setInstance(AppData data) {
        if (data == null) {
            throw new IllegalArgumentException("LGAppData can not be null");
        }
        instance = data;
        if (LogUtil.isDebug()) {
            LogUtil.d("Process", " AppData = " + instance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
        }
    }

    private void notifyListeners(String id) {
        for (AppData.Listener listener : listeners) {
            if (listener != null) {
                listener.onChanged(id);
            }
        }
    }

    /**
     * The record is stored under the open id itself as its key. A missing record gives "", which
     * makes the JSONObject constructor throw; the exception is caught, so earlier field values
     * stay as they were.
     */
    public void loadData(String lastOpenId) {
        if (TextUtils.isEmpty(lastOpenId)) {
            Log.e("LGAppLog", "loadData: no user is login");
            this.loggedIn = false;
            return;
        }

        SharedPreferences prefs = getPrefs();
        String raw = prefs.getString(lastOpenId, "");

        try {
            JSONObject obj = new JSONObject(raw);
            user = User.fromJson(obj);
            // Only the stored is_login flag can make the player logged in, and it defaults to
            // false when absent.
            loggedIn = obj.optBoolean("is_login", false);
            loginType = user.loginType;
            accountId = user.token;
            this.mobile = user.mobile;
            this.allowMobileData = user.allowMobileData;
            this.needPhonePermission = user.needPhonePermission;
            // An empty mobile in the record falls back to LAST_MOBILE, and the user object is
            // updated to match.
            if (StringUtils.isEmpty(mobile)) {
                mobile = prefs.getString("LAST_MOBILE", "");
                user.mobile = mobile;
            }
            // A record with no login type or no token is treated as logged out, whatever is_login
            // said.
            if (StringUtils.isEmpty(loginType) || TextUtils.isEmpty(accountId)) {
                loggedIn = false;
            }
            user.loggedIn = loggedIn;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when storage is not mounted, the read permission is missing, the file is empty,
     * decryption yields nothing, or the account lacks a token or open id. Any exception while
     * reading is logged and also yields null.
     */
    public AccountInfo readUserFromSd(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!PermissionUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                return null;
            }
            LogUtil.d("LGAppLog", "readUserDataFromSD()");
            try {
                String importStr = FileUtils.readFile(AppData.getSdFilePath(context));
                if (TextUtils.isEmpty(importStr)) {
                    return null;
                } else {
                    String decryptStr = CryptoUtils.decrypt(importStr, "");
                    if (!TextUtils.isEmpty(decryptStr)) {
                        AccountInfo result = AccountInfo.fromJson(new JSONObject(decryptStr));
                        if (isUserValid(result)) {
                            return result;
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil.e("LGAppLog", "Exception:" + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Because shouldShowDialog returns true, the builder comes from DensityUtils and carries the
     * forceLogin flag.
     */
    public AlertDialog.Builder newDialogBuilder(Context context) {
        if (!shouldShowDialog()) {
            return new AlertDialog.Builder(context);
        }
        return DensityUtils.createDialogBuilder(context, forceLogin);
    }

    private boolean shouldShowDialog() {
        return true;
    }

    /**
     * The initialized flag makes PrefsHelper.init run once per instance, however often init is
     * called.
     */
    void init(Context context) {
        if (LogUtil.isDebug()) {
            LogUtil.e("LGAppLog", this + "");
        }
        if (!initialized) {
            initialized = true;
            initStorage(context);
        }
    }

    @Override
    public void onDidChanged(String id) {
        notifyListeners(id);
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    /**
     * Each field that differs sets needSave. An empty token, login type or open id always counts
     * as a change, while an empty mobile never replaces the stored one. Example: if the stored and
     * incoming token, type and open id all match and the incoming mobile is "", nothing is
     * written, but the user object and login flag are still replaced.
     */
    public void updateUser(User sdkUser, boolean login) {
        if (sdkUser == null) return;
        boolean needSave = false;
        String token = sdkUser.token;
        if (StringUtils.isEmpty(token) || !token.equals(this.accountId)) {
            accountId = token;
            needSave = true;
        }
        String loginType = sdkUser.loginType;
        if (StringUtils.isEmpty(loginType) || !loginType.equals(this.loginType)) {
            this.loginType = loginType;
            needSave = true;
        }
        String openId = sdkUser.openId;
        if (StringUtils.isEmpty(openId) || !openId.equals(this.lastOpenId)) {
            lastOpenId = openId;
            needSave = true;
        }
        // Runs on every call, whether or not the open id changed.
        GameProtectHelper.updateUserInfo(openId);
        String mobile = sdkUser.mobile;
        if (!StringUtils.isEmpty(mobile) && !mobile.equals(this.mobile)) {
            this.mobile = mobile;
            needSave = true;
        }
        boolean allowMobileData = sdkUser.allowMobileData;
        if (this.allowMobileData != allowMobileData) {
            this.allowMobileData = allowMobileData;
            needSave = true;
        }
        boolean needPhonePermission = sdkUser.needPhonePermission;
        if (this.needPhonePermission != needPhonePermission) {
            this.needPhonePermission = needPhonePermission;
            needSave = true;
        }

        // Login state and the user object are replaced even when needSave stays false.
        loggedIn = login;
        sdkUser.loggedIn = login;
        this.user = sdkUser;
        if (needSave) {
            saveUser(user);
        }
        // Runs on every non-null call, after any save.
        RealNameManager.getInstance().updateAppLogHeader();
    }


    public JsBridge newJsBridge(Context context) {
        return new JsBridge(this, context);
    }

    /**
     * The record is rewritten under the current lastOpenId only when a user is loaded;
     * LAST_OPEN_ID and the external file are left untouched.
     */
    public void setPermissions(boolean needPhonePermission, boolean allowMobileData) {
        this.needPhonePermission = needPhonePermission;
        this.allowMobileData = allowMobileData;

        if (this.user != null) {
            this.user.needPhonePermission = this.needPhonePermission;
            this.user.allowMobileData = this.allowMobileData;
            getPrefs().edit().putString(lastOpenId, user.toJson().toString()).apply();
        }
    }

    /**
     * The record key is lastOpenId, so updateUser must set it before calling here.
     */
    private void saveUser(User user) {
        if (appContext == null) return;
        SharedPreferences.Editor editor = getPrefs().edit();
        // A null user clears the record by storing "" under the open id.
        editor.putString(lastOpenId, user == null ? "" : user.toJson().toString());
        editor.putString("LAST_OPEN_ID", lastOpenId);
        if (user != null && !StringUtils.isEmpty(user.mobile)) {
            editor.putString("LAST_MOBILE", user.mobile);
            // For cloud-phone logins the mobile number also maps back to the open id.
            if (user.loginType.equals(LoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue())) {
                editor.putString(user.mobile, lastOpenId);
            }
        } else if (user == null && !StringUtils.isEmpty(mobile)) {
            // With no user, the mapping for the remembered mobile is emptied.
            editor.putString(mobile, "");
        }
        editor.apply();

        // saveUserToSd drops this again when the user is null, lacks a token or open id, or is not
        // a guest.
        AccountInfo loginResult = new AccountInfo(user, true);
        saveUserToSd(appContext, loginResult);
    }

    public void saveUserToSd(Context context, AccountInfo loginResult) {
        if (!isUserValid(loginResult)) {
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return;
            }
            // Only guest accounts are copied to external storage.
            if (!LoginResult.LoginType.LOGIN_TYPE_GUEST.getValue().equals(loginResult.user.loginType)) {
                return;
            }
            try {
                String path = AppData.getSdFilePath(context);
                String encryptStr = CryptoUtils.encrypt(loginResult.toJson().toString(), "");
                FileUtils.writeFile(encryptStr, path);
                LogUtil.d("LGAppLog", "saveUserData2SD():filePath" + path + ",user:" + loginResult.user.nickname);
            } catch (Exception e) {
                LogUtil.e("LGAppLog", "Exception:" + e);
            }
        }
    }

    /**
     * An account is usable only with a user carrying both a non-empty token and a non-empty open
     * id.
     */
    private static boolean isUserValid(AccountInfo loginResult) {
        return loginResult != null && loginResult.user != null && !TextUtils.isEmpty(loginResult.user.token) && !TextUtils.isEmpty(loginResult.user.openId);
    }

    /**
     * Receives the id passed to onDidChanged, on the thread that called it.
     */
    public interface Listener {
        void onChanged(String id);
    }
}
