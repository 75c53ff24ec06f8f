/*
 * Provides the request addresses for login, trade, logging, mail and other server calls as static
 * strings, and builds two legal-page addresses from the current account config. The constants are
 * computed once, through UrlBuilder's game SDK and OAuth helpers, when the class is first loaded.
 * getDealUrl and getClauseUrl run the same steps on different templates: read the config from
 * GameSdkInitializer, fall back to empty strings when it is absent, percent-encode all five values
 * and fill the template's slots in a fixed order.
 */
package sdk.login.api;

import android.net.Uri;

import com.ss.union.game.sdk.GameSdkInitializer;
import com.ss.union.gamecommon.util.UrlBuilder;

import app.account.AccountConfig;

public class ApiUrls extends UrlBuilder {
    /**
     * Each value is fixed at class initialization, so whatever UrlBuilder reads to build it has to
     * be ready before ApiUrls is first used.
     */
    public static final String PRIVACY_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/privacy");
    public static final String CAN_BE_PAID_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/trade/can_be_paid");
    public static final String CROSS_RECOMMEND_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/cross_recommend/v2");
    public static final String CREATE_ORDER_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/trade/create_order");
    public static final String ORDER_STATUS_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/trade/order_status");
    public static final String CONFIG_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/config");
    public static final String LOG_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/log/");
    public static final String LOG_ERROR_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/log/error");
    public static final String LIGHT_GAME_NOTICES_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game_notices");
    public static final String LIGHT_GAME_INIT_PARAM_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game_init_param");
    /**
     * These four are built with the OAuth helper; every other path here uses the game SDK helper.
     */
    public static final String REFRESH_CAPTCHA_PATH = UrlBuilder.buildOauthUrl("/oauth/refresh_captcha/");
    public static final String SEND_CODE_PATH = UrlBuilder.buildOauthUrl("/oauth/send_code/v2/");
    public static final String SMS_AUTHORIZE_PATH = UrlBuilder.buildOauthUrl("/oauth/sms/authorize/");
    public static final String AUTHORIZE_PATH = UrlBuilder.buildOauthUrl("/oauth/authorize/");
    public static final String AUTHORIZED_LOGIN_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/authorized_login");
    /**
     * GuestLoginRequest in AccountApi posts here; AUTO_LOGIN_PATH below is used by
     * AutoLoginRequest.
     */
    public static final String GUEST_LOGIN_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/guest_login");
    public static final String AUTO_LOGIN_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/auto_login");
    public static final String BIND_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/bind");
    /**
     * Private, with five %s slots filled only by getDealUrl, in the order game, company,
     * update_date, valid_date, register_address.
     */
    private static final String DEAL_TEMPLATE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/fe/dealNew?game=%s&company=%s&update_date=%s&valid_date=%s&register_address=%s");
    /**
     * Same five slots and order as the deal template; getClauseUrl is its only user.
     */
    private static final String CLAUSE_TEMPLATE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/fe/clauseNew?game=%s&company=%s&update_date=%s&valid_date=%s&register_address=%s");
    public static final String DEBUG_LOG_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/debug_log");
    public static final String DOUYIN_SHARE_SHORTCUT_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/douyin_share_shortcut");
    public static final String QUALITY_VIDEO_SHARE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/quality_video_share");
    public static final String IDENTIFY_VALIDATE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/identify_validate");
    public static final String IDENTIFY_VALIDATE_INFO_DEVICE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/identify_validate_info/device");
    public static final String IDENTIFY_VALIDATE_DEVICE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/identify_validate/device");
    public static final String ANTI_ADDICTION_INFO_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/anti_addiction_info");
    public static final String VPLATFORM_BIND_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/vplatform/bind");
    public static final String VPLATFORM_USER_INFO_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/vplatform/userInfo");
    public static final String VPLATFORM_CONSUME_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/vplatform/tool/consume");
    public static final String FEEDBACK_TYPE_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/feedback/feedback_type");
    public static final String FEEDBACK_CREATE_THREAD_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/feedback/create_thread");
    public static final String MAIL_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/mail");
    public static final String MAIL_ACK_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/mail/ack");
    public static final String SET_NICKNAME_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/set_nickname");
    public static final String GEN_NICKNAME_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/gen_nickname");
    /**
     * NormalLoginCallback and BindLoginCallback both send their server request to this path; the
     * type field tells normal login and binding apart.
     */
    public static final String PASSPORT_AUTHORIZED_LOGIN_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/passport_authorized_login");
    public static final String PREAUTH_LOGIN_PATH = UrlBuilder.buildGameSdkUrl("/game_sdk/light_game/preauth_login");

    public ApiUrls() {
        super();
    }

    /**
     * Without a config all five values are empty, giving
     * "dealNew?game=&company=&update_date=&valid_date=&register_address=". A getter that returns
     * null shows up as the text "null". Example: app "Run" and company "Co" give
     * "game=Run&company=Co&...".
     */
    public static String getDealUrl() {
        // These three start empty; _appName and _privacyEnd are instead assigned in both branches,
        // which Java's definite assignment requires before the format call.
        String _companyName = "";
        String _privacyStart = "";
        String _companyRegisterAddress = "";
        String _appName;
        String _privacyEnd;
        // The config is read on every call, so a config set after startup shows up in the next
        // URL.
        AccountConfig _config = GameSdkInitializer.getInstance().getConfig();

        if (_config != null) {
            _appName = _config.getAppName();
            _companyName = _config.getAppCompanyName();
            _privacyStart = _config.getPrivacyStart();
            _privacyEnd = _config.getPrivacyEnd();
            _companyRegisterAddress = _config.getCompanyRegisterAddress();
        } else {
            _appName = "";
            _privacyEnd = "";
        }

        // Uri.encode escapes each value, so a company "A&B" is sent as "A%26B" and a space as
        // "%20", which keeps values from breaking the query; the five arguments must stay in the
        // template's slot order.
        return String.format(DEAL_TEMPLATE_PATH, Uri.encode(_appName), Uri.encode(_companyName), Uri.encode(_privacyStart),
                Uri.encode(_privacyEnd), Uri.encode(_companyRegisterAddress));
    }

    /**
     * Same steps as getDealUrl but with the clause template; a change to how one method reads or
     * encodes the config needs the same change in the other.
     */
    public static String getClauseUrl() {
        String _companyName = "";
        String _privacyStart = "";
        String _companyRegisterAddress = "";
        String _appName;
        String _privacyEnd;
        AccountConfig _config = GameSdkInitializer.getInstance().getConfig();

        if (_config != null) {
            _appName = _config.getAppName();
            _companyName = _config.getAppCompanyName();
            _privacyStart = _config.getPrivacyStart();
            _privacyEnd = _config.getPrivacyEnd();
            _companyRegisterAddress = _config.getCompanyRegisterAddress();
        } else {
            _appName = "";
            _privacyEnd = "";
        }

        return String.format(CLAUSE_TEMPLATE_PATH, Uri.encode(_appName), Uri.encode(_companyName), Uri.encode(_privacyStart),
                Uri.encode(_privacyEnd), Uri.encode(_companyRegisterAddress));
    }
}
