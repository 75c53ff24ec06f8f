/*
 * Stand-in for the SDK's game server (not available here): a small in-memory HTTP server on the
 * loopback interface and a free port, answering the paths of sdk.login.api.ApiUrls that the SDK
 * requests with the JSON envelope the SDK reads. Accounts, tokens, nicknames, real-name state,
 * play time, orders, feedback, notices and platform vouchers live in its memory and follow from
 * the requests.
 *
 * start() points the SDK at it through the system property "sdk.api.host" (read by
 * app.account.ApiHostConfig); it must run before sdk.login.api.ApiUrls loads.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GameServer {
    public static final String HOST_PROPERTY = "sdk.api.host";
    private static final String GAME = "/game_sdk/light_game/";

    private static GameServer instance;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    /** Accounts by user id. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** device id -> identity ("mobile:..." or "toutiao:..."/"douyin:...") proven by the oauth step. */
    private final Map<String, String> deviceIdentity = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Device real-name records by device id. */
    public final Map<String, boolean[]> deviceRealName = new HashMap<>();
    public final List<String> feedbackTypes = new ArrayList<>();
    public final List<Map<String, String>> feedbackThreads = new ArrayList<>();
    public final List<JSONObject> notices = new ArrayList<>();
    public final List<Map<String, String>> uploads = new ArrayList<>();
    public final List<String> crossVideos = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    /** The answer of /game_sdk/config's data; tests add switches. */
    public JSONObject config = new JSONObject();
    /** Whether create_order/can_be_paid let a user pay, by user id (absent = may pay). */
    public final Map<String, Boolean> mayPay = new HashMap<>();
    /** Server clock; null = the real clock. */
    public Long timeMillis;
    public boolean failAll;
    /** Whether the privacy answer asks the SDK to show its consent screen. */
    public boolean privacyPopup = true;

    public static class Account {
        public String userId;
        public String openId;
        public String token;
        public String loginType;
        public String mobile;
        public String platformId;
        public String deviceId;
        public String nickname = "";
        public boolean verified;
        public boolean adult;
        /** Minutes of play left today; -1 = the server's default for the account. */
        public int remainingMinutes = -1;
        public int vouchers;
    }

    public static class Order {
        public String orderNo;
        public String userId;
        public String amount;
        public String status = "UNPAID";
    }

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per class loader and points the SDK at it. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HOST_PROPERTY, instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        deviceIdentity.clear();
        orders.clear();
        deviceRealName.clear();
        feedbackTypes.clear();
        feedbackThreads.clear();
        notices.clear();
        uploads.clear();
        crossVideos.clear();
        files.clear();
        requests.clear();
        mayPay.clear();
        config = new JSONObject();
        timeMillis = null;
        failAll = false;
        privacyPopup = true;
    }

    public synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized Account accountByToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private long now() {
        return timeMillis != null ? timeMillis : System.currentTimeMillis();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] upload = null;
        if (type != null && type.startsWith("multipart/")) {
            upload = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else if (type == null || !type.contains("json")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            requests.add(path);
            try {
                if (files.containsKey(path)) {
                    out = files.get(path);
                    contentType = "application/octet-stream";
                } else if (path.equals("/pay/cashier")) {
                    out = ("<html><body><a id=\"pay\" href=\"alipays://platformapi/startApp?order_no=" + p.get("order_no")
                            + "\">pay " + p.get("amount") + "</a></body></html>").getBytes(StandardCharsets.UTF_8);
                    contentType = "text/html; charset=utf-8";
                } else if (path.startsWith("/game_sdk/fe/")) {
                    out = ("<html><body><h1 id=\"title\">" + path.substring(13) + "</h1><p>"
                            + p.get("game") + " " + p.get("company") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    contentType = "text/html; charset=utf-8";
                } else if (failAll) {
                    status = 500;
                    out = new byte[0];
                } else {
                    JSONObject answer = route(path, p, upload);
                    if (answer == null) {
                        status = 404;
                        out = "not found".getBytes(StandardCharsets.UTF_8);
                        contentType = "text/plain";
                    } else {
                        answer.put("server_timestamp", now() / 1000);
                        out = answer.toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private JSONObject route(String path, Map<String, String> p, byte[] upload) throws JSONException {
        switch (path) {
            case "/game_sdk/config":
                return ok(config);
            case "/game_sdk/light_game/privacy":
                return ok(new JSONObject().put("use_privacy_popup", privacyPopup));
            case "/game_sdk/log/":
                return ok(new JSONObject());
            case "/game_sdk/light_game_notices":
                return ok(new JSONObject().put("notices", new JSONArray(notices)));
            case "/game_sdk/cross_recommend/v2":
                return crossRecommend();
            case "/oauth/send_code/v2/":
                return sendCode(p);
            case "/oauth/sms/authorize/":
                return smsAuthorize(p);
            case "/oauth/authorize/":
                return authorize(p);
            case "/oauth/refresh_captcha/":
                return ok(new JSONObject().put("captcha", ""));
            case GAME + "guest_login":
                return guestLogin(p);
            case GAME + "auto_login":
                return autoLogin(p);
            case GAME + "passport_authorized_login":
                return passportLogin(p);
            case GAME + "preauth_login":
                return preauthLogin(p);
            case GAME + "gen_nickname":
                return genNickname(p);
            case GAME + "set_nickname":
                return setNickname(p);
            case GAME + "identify_validate":
            case GAME + "identify_validate/device":
                return identify(path.endsWith("/device"), p);
            case GAME + "identify_validate_info/device":
                return deviceIdentifyInfo(p);
            case GAME + "anti_addiction_info":
                return antiAddiction(p);
            case "/game_sdk/light_game/trade/can_be_paid":
                return canBePaid(p);
            case "/game_sdk/light_game/trade/create_order":
                return createOrder(p);
            case "/pay/notify":
                markPaid(p.get("order_no"));
                return ok(new JSONObject());
            case "/game_sdk/light_game/trade/order_status":
                return orderStatus(p);
            case GAME + "feedback/feedback_type":
                return ok(new JSONArray(feedbackTypes));
            case GAME + "feedback/create_thread":
                return createThread(p);
            case GAME + "vplatform/userInfo":
                return platformUserInfo(p);
            case GAME + "vplatform/tool/consume":
                return platformConsume(p);
            case GAME + "vplatform/bind":
                return platformBind(p);
            case GAME + "douyin_share_shortcut":
            case GAME + "quality_video_share":
                return videoShare(p, upload);
            default:
                return null;
        }
    }

    // ---- accounts -------------------------------------------------------------------------

    private Account newAccount(String loginType) {
        Account a = new Account();
        a.userId = String.valueOf(100000 + accounts.size() + 1);
        a.openId = "open_" + a.userId;
        a.token = newToken();
        a.loginType = loginType;
        accounts.put(a.userId, a);
        return a;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private JSONObject userJson(Account a) throws JSONException {
        return new JSONObject()
                .put("user_id", a.userId)
                .put("open_id", a.openId)
                .put("token", a.token)
                .put("login_type", a.loginType)
                .put("mobile", a.mobile == null ? "" : a.mobile)
                .put("nickname", a.nickname)
                .put("need_nickname", a.nickname.isEmpty())
                .put("has_identify_validated", a.verified)
                .put("is_adult", a.adult);
    }

    private JSONObject guestLogin(Map<String, String> p) throws JSONException {
        String did = p.get("bd_did");
        if (empty(did)) {
            return error(10001, "device id required");
        }
        for (Account a : accounts.values()) {
            if ("GUEST".equals(a.loginType) && did.equals(a.deviceId)) {
                return ok(userJson(a));
            }
        }
        if (config.optBoolean("guest_need_real_name")) {
            return error(50000, "real name required");
        }
        Account a = newAccount("GUEST");
        a.deviceId = did;
        return ok(userJson(a));
    }

    private JSONObject autoLogin(Map<String, String> p) throws JSONException {
        Account a = accountByToken(p.get("login_token"));
        if (a == null) {
            return error(10010, "token invalid");
        }
        return ok(userJson(a));
    }

    private JSONObject sendCode(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (empty(mobile)) {
            return error(1001, "mobile required");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        return ok(new JSONObject().put("mobile", mobile));
    }

    private JSONObject smsAuthorize(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        String code = p.get("code");
        if (empty(mobile) || code == null || !code.equals(smsCodes.get(mobile))) {
            return error(1202, "wrong code");
        }
        smsCodes.remove(mobile);
        deviceIdentity.put(p.get("device_id"), "mobile:" + mobile);
        return ok(new JSONObject().put("mobile", mobile).put("ticket", newToken()));
    }

    /** Open-platform (platform=toutiao|douyin, open_id) or carrier (platform=carrier, mobile) authorisation. */
    private JSONObject authorize(Map<String, String> p) throws JSONException {
        String platform = p.get("platform");
        String identity;
        if ("carrier".equals(platform)) {
            if (empty(p.get("mobile"))) {
                return error(1301, "no carrier number");
            }
            identity = "mobile:" + p.get("mobile");
        } else if (!empty(platform) && !empty(p.get("open_id"))) {
            identity = platform + ":" + p.get("open_id");
        } else {
            return error(1302, "platform and open_id required");
        }
        deviceIdentity.put(p.get("device_id"), identity);
        return ok(new JSONObject().put("code", newToken()).put("open_id", p.get("open_id")));
    }

    private JSONObject passportLogin(Map<String, String> p) throws JSONException {
        String identity = deviceIdentity.remove(p.get("device_id"));
        if (identity == null) {
            return error(10000, "not authorized");
        }
        return loginIdentity(identity, p);
    }

    private JSONObject preauthLogin(Map<String, String> p) throws JSONException {
        if (empty(p.get("telephone")) || empty(p.get("code"))) {
            return error(1202, "wrong code");
        }
        return loginIdentity("mobile:" + p.get("telephone"), p);
    }

    private JSONObject loginIdentity(String identity, Map<String, String> p) throws JSONException {
        boolean isMobile = identity.startsWith("mobile:");
        String value = identity.substring(identity.indexOf(':') + 1);
        Account found = null;
        for (Account a : accounts.values()) {
            if (isMobile ? value.equals(a.mobile) : identity.equals(a.platformId)) {
                found = a;
            }
        }
        String loginType = p.get("login_type");
        if ("BIND".equals(p.get("type"))) {
            Account guest = accountByToken(p.get("token"));
            if (guest == null) {
                return error(10010, "token invalid");
            }
            if (found != null && found != guest) {
                return error(1051, "already bound to another account");
            }
            if (isMobile) {
                guest.mobile = value;
            } else {
                guest.platformId = identity;
            }
            guest.loginType = empty(loginType) ? guest.loginType : loginType;
            return ok(userJson(guest));
        }
        if (found == null) {
            found = newAccount(empty(loginType) ? (isMobile ? "MOBILE_PHONE" : identity.substring(0, identity.indexOf(':'))) : loginType);
            if (isMobile) {
                found.mobile = value;
            } else {
                found.platformId = identity;
            }
        }
        return ok(userJson(found));
    }

    private JSONObject genNickname(Map<String, String> p) throws JSONException {
        if (accountByToken(p.get("token")) == null) {
            return error(10010, "token invalid");
        }
        return ok(new JSONObject().put("nickname", "player" + (1000 + random.nextInt(9000))));
    }

    private JSONObject setNickname(Map<String, String> p) throws JSONException {
        Account a = accountByToken(p.get("token"));
        if (a == null) {
            return error(10010, "token invalid");
        }
        String name = p.get("nickname");
        if (empty(name)) {
            return error(10002, "nickname required");
        }
        a.nickname = name;
        return ok(new JSONObject().put("nickname", name));
    }

    // ---- real name and play time --------------------------------------------------------

    private JSONObject identify(boolean device, Map<String, String> p) throws JSONException {
        String code = p.get("identify_code");
        String name = p.get("identify_name");
        Account a = null;
        if (!device) {
            a = accountByToken(p.get("token"));
            if (a == null) {
                return error(10010, "token invalid");
            }
            if ("GUEST".equals(a.loginType) && config.optBoolean("guest_cannot_verify")) {
                return error(40000, "guest cannot verify");
            }
            if (a.verified) {
                return error(40001, "already verified");
            }
        }
        if (empty(name) || code == null || !code.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return error(40002, "invalid identity number");
        }
        int year = Integer.parseInt(code.length() == 18 ? code.substring(6, 10) : "19" + code.substring(6, 8));
        int monthDay = Integer.parseInt(code.length() == 18 ? code.substring(10, 14) : code.substring(8, 12));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        int age = c.get(Calendar.YEAR) - year - ((c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH) < monthDay ? 1 : 0);
        boolean adult = age >= 18;
        if (device) {
            deviceRealName.put(p.get("device_id"), new boolean[]{true, adult});
        } else {
            a.verified = true;
            a.adult = adult;
        }
        return ok(new JSONObject().put("has_identify_validated", true).put("is_adult", adult));
    }

    private JSONObject deviceIdentifyInfo(Map<String, String> p) throws JSONException {
        boolean[] r = deviceRealName.get(p.get("device_id"));
        return ok(new JSONObject().put("has_identify_validated", r != null && r[0]).put("is_adult", r != null && r[1]));
    }

    private JSONObject antiAddiction(Map<String, String> p) throws JSONException {
        JSONObject data = new JSONObject().put("is_legal_holiday", config.optBoolean("is_legal_holiday"));
        if ("DEVICE".equals(p.get("type"))) {
            boolean[] r = deviceRealName.get(p.get("device_id"));
            data.put("remaining_game_time", r != null && r[1] ? 1440 : config.optInt("device_remaining_game_time", 90));
            return ok(data);
        }
        Account a = accountByToken(p.get("token"));
        if (a == null) {
            return error(10010, "token invalid");
        }
        int left = a.remainingMinutes >= 0 ? a.remainingMinutes : a.adult ? 1440 : "GUEST".equals(a.loginType) ? 60 : 90;
        return ok(data.put("remaining_game_time", left));
    }

    // ---- pay -------------------------------------------------------------------------------

    private JSONObject canBePaid(Map<String, String> p) throws JSONException {
        Account a = accountByToken(p.get("token"));
        if (a == null) {
            return error(10010, "token invalid");
        }
        boolean may = !Boolean.FALSE.equals(mayPay.get(a.userId));
        return ok(new JSONObject().put("can_be_paid", may));
    }

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        Account a = accountByToken(p.get("token"));
        if (a == null) {
            return error(10010, "token invalid");
        }
        if (Boolean.FALSE.equals(mayPay.get(a.userId))) {
            return error(20001, "this user may not pay");
        }
        Order o = new Order();
        o.orderNo = "order" + (orders.size() + 1);
        o.userId = a.userId;
        o.amount = p.get("total_amount");
        orders.put(o.orderNo, o);
        return ok(new JSONObject().put("order_no", o.orderNo)
                .put("order_url", baseUrl() + "/pay/cashier?order_no=" + o.orderNo + "&amount=" + o.amount));
    }

    private JSONObject orderStatus(Map<String, String> p) throws JSONException {
        Order o = orders.get(p.get("order_no"));
        if (o == null) {
            return error(20002, "no such order");
        }
        return ok(new JSONObject().put("trade_status", o.status).put("order_no", o.orderNo));
    }

    /** The payment provider's notice (the payment stand-in posts /pay/notify when it is set to pay). */
    private void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o != null) {
            o.status = "PAID";
        }
    }

    // ---- feedback, platform, video, cross promotion ---------------------------------------

    private JSONObject createThread(Map<String, String> p) throws JSONException {
        if (empty(p.get("feedback_type_name")) || empty(p.get("content"))) {
            return error(10002, "type and content required");
        }
        Map<String, String> t = new HashMap<>();
        t.put("type", p.get("feedback_type_name"));
        t.put("content", p.get("content"));
        t.put("open_id", p.get("open_id"));
        feedbackThreads.add(t);
        return ok(new JSONObject().put("thread_id", feedbackThreads.size()));
    }

    private Account platformAccount(Map<String, String> p) {
        if ("ACCOUNT".equals(p.get("game_account_type"))) {
            return accountByToken(p.get("game_login_token"));
        }
        String did = p.get("device_id");
        for (Account a : accounts.values()) {
            if (did != null && did.equals(a.deviceId) && "DEVICE".equals(a.loginType)) {
                return a;
            }
        }
        if (empty(did)) {
            return null;
        }
        Account a = newAccount("DEVICE");
        a.deviceId = did;
        return a;
    }

    private JSONObject platformUserInfo(Map<String, String> p) throws JSONException {
        Account a = platformAccount(p);
        if (a == null) {
            return error(60001, "unknown account");
        }
        return ok(new JSONObject().put("count", a.vouchers)
                .put("url", baseUrl() + "/game_sdk/fe/platform?user=" + a.userId)
                .put("icon_url", baseUrl() + "/platform/icon.png"));
    }

    private JSONObject platformConsume(Map<String, String> p) throws JSONException {
        Account a = platformAccount(p);
        if (a == null) {
            return error(60001, "unknown account");
        }
        if (a.vouchers <= 0) {
            return ok(new JSONObject().put("status", 0).put("remain_count", 0));
        }
        a.vouchers--;
        return ok(new JSONObject().put("status", 1).put("remain_count", a.vouchers));
    }

    private JSONObject platformBind(Map<String, String> p) throws JSONException {
        String token = p.get("bind_token");
        if (empty(token)) {
            return error(60002, "bind token required");
        }
        Account a = platformAccount(p);
        if (a == null) {
            return error(60001, "unknown account");
        }
        a.platformId = "vplatform:" + token;
        return ok(new JSONObject().put("bind_token", token).put("user_id", a.userId).put("status", 1));
    }

    private JSONObject videoShare(Map<String, String> p, byte[] upload) throws JSONException {
        if (upload == null || upload.length == 0) {
            return error(30000, "no video");
        }
        Map<String, String> u = new HashMap<>(p);
        u.put("size", String.valueOf(upload.length));
        uploads.add(u);
        return ok(new JSONObject().put("video_id", "video" + uploads.size()));
    }

    private JSONObject crossRecommend() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < crossVideos.size(); i++) {
            list.put(new JSONObject().put("rec_id", String.valueOf(i + 1)).put("video_url", baseUrl() + crossVideos.get(i)));
        }
        return ok(new JSONObject().put("videos", list));
    }

    // ---- envelope and parsing ------------------------------------------------------------

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("message", "error").put("logid", "stub")
                .put("data", new JSONObject().put("error_code", code).put("error_msg", msg).put("description", msg));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    /** Reads the text fields of a multipart body into the map and returns the bytes of its file part. */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
