/*
 * Stand-in for the account part of the SDK's sign-in backend (Constant.HOST + "/v1/user/..." and
 * "/v1/auth/..." account calls), a service that is not part of this project. In-memory state:
 * accounts that register and log in with a password, a session token (authToken) per account,
 * the account's sub-accounts (each with its own uid, game token and reported roles), third-party
 * logins, sessions, SMS codes and password changes. SMS codes are printed instead of sent.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountApi {

    /** A main account: what the player logs in with. */
    public static final class Account {
        public final String uid;
        public volatile String username;
        public volatile String password;
        public volatile String authToken;
        public volatile String mobile = "";
        public volatile String realName = "";
        public volatile String idCard = "";
        public volatile String payPassword = "";
        public volatile boolean needActive;
        public volatile String defaultSub = "";
        public final List<Sub> subs = new ArrayList<>();

        Account(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    /** A sub-account ("小号"): the identity a game sees. */
    public static final class Sub {
        public final String uid;
        public final String nickName;
        public volatile String token = "";
        /** Reported roles: {roleId, serverId, gameRoleName, serverName, roleLevel}. */
        public final List<JSONObject> roles = new ArrayList<>();

        Sub(String uid, String nickName) {
            this.uid = uid;
            this.nickName = nickName;
        }
    }

    /** Activation codes an account that needs activation may use (plain config). */
    static final List<String> ACTIVE_CODES = List.of("QGACTIVE2024");
    static final int MAX_SUBS = 10;

    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    private static final Map<String, Sub> SUBS = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_OPEN_ID = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Ended sessions: sessionId → {uid, loginTime, endTime}. */
    static final Map<String, JSONObject> SESSIONS = new ConcurrentHashMap<>();

    private AccountApi() {
    }

    /** The account of a main or sub-account uid, or null. */
    public static Account byUid(String uid) {
        return uid == null ? null : BY_UID.get(uid);
    }

    /** The account of a main or sub-account uid; 40001 without one. */
    static Account account(String uid) throws BackendServer.Failure {
        Account account = byUid(uid);
        if (account == null) {
            throw new BackendServer.Failure(40001, "用户未登录");
        }
        return account;
    }

    /** The sub-account of a uid, or null. */
    public static Sub subByUid(String uid) {
        return uid == null ? null : SUBS.get(uid);
    }

    /** Takes the request's code if it is the last one sent to the phone; 40010 otherwise. */
    static void checkSmsCode(String phone, Map<String, String> p) throws BackendServer.Failure {
        if (!SMS_CODES.remove(phone, value(p, "code"))) {
            throw new BackendServer.Failure(40010, "验证码错误");
        }
    }

    /** Gives the account of uid a new user name and password (the name must be free). */
    public static void setUsername(String uid, String username, String password) throws BackendServer.Failure {
        Account account = account(uid);
        synchronized (BY_NAME) {
            Account other = BY_NAME.get(username.toLowerCase());
            if (other != null && other != account) {
                throw new BackendServer.Failure(40021, "用户名已存在");
            }
            BY_NAME.remove(account.username.toLowerCase());
            account.username = username;
            account.password = password;
            BY_NAME.put(username.toLowerCase(), account);
        }
    }

    static void register() {
        BackendServer.route("/v1/user/register", p -> {
            String username = value(p, "username");
            String password = value(p, "password");
            if (!username.matches("[A-Za-z0-9_]{6,20}")) {
                throw new BackendServer.Failure(40015, "账号需要为6-20位字母或数字");
            }
            checkPassword(password);
            Account account;
            synchronized (BY_NAME) {
                if (BY_NAME.containsKey(username.toLowerCase())) {
                    throw new BackendServer.Failure(40021, "用户名已存在");
                }
                account = newAccount(username, password);
            }
            SystemApi.markDeviceRegistered(p.get("deviceId"));
            return userJson(account, null, 1);
        });
        BackendServer.route("/v1/user/login", p -> {
            Account account = BY_NAME.get(value(p, "username").toLowerCase());
            if (account == null) {
                throw new BackendServer.Failure(40022, "账号不存在");
            }
            if (!account.password.equals(p.get("password"))) {
                throw new BackendServer.Failure(40023, "密码错误");
            }
            return userJson(account, null, 0);
        });
        BackendServer.route("/v1/user/loginByToken", p -> userJson(byToken(p), null, 0));
        BackendServer.route("/v1/user/userLoginByOtherSdk", p -> {
            String openType = value(p, "openType");
            String openId = value(p, "userOpenId");
            value(p, "access_token");
            String key = openType + ":" + openId;
            int isNew = 0;
            Account account;
            synchronized (BY_NAME) {
                account = BY_OPEN_ID.get(key);
                if (account == null) {
                    account = newAccount("qg" + NEXT_UID.get() + "_" + openType, randomDigits(12));
                    BY_OPEN_ID.put(key, account);
                    isNew = 1;
                }
            }
            if (isNew == 1) {
                SystemApi.markDeviceRegistered(p.get("deviceId"));
            }
            return userJson(account, null, isNew);
        });
        BackendServer.route("/v1/user/active", p -> {
            Account account = byToken(p);
            if (!ACTIVE_CODES.contains(value(p, "activeCode"))) {
                throw new BackendServer.Failure(40024, "激活码无效");
            }
            account.needActive = false;
            return userJson(account, null, 0);
        });
        BackendServer.route("/v1/user/subUserLogin", p -> {
            Account account = byToken(p);
            Sub sub = ownSub(account, value(p, "subUid"));
            sub.token = UUID.randomUUID().toString().replace("-", "");
            synchronized (account) {
                // The list starts with the sub-account used last ("上次登录").
                account.subs.remove(sub);
                account.subs.add(0, sub);
            }
            return userJson(account, sub, 0);
        });
        BackendServer.route("/v1/user/addSubUser", p -> {
            Account account = byToken(p);
            String nickName = value(p, "nickName");
            if (nickName.length() > 16) {
                throw new BackendServer.Failure(40025, "小号名称不能超过16个字");
            }
            synchronized (account) {
                for (Sub sub : account.subs) {
                    if (sub.nickName.equals(nickName)) {
                        throw new BackendServer.Failure(40026, "小号名称已存在");
                    }
                }
                if (account.subs.size() >= MAX_SUBS) {
                    throw new BackendServer.Failure(40027, "小号数量已达上限");
                }
                addSub(account, nickName);
            }
            return userJson(account, null, 0);
        });
        BackendServer.route("/v1/user/setSubUserAutoLogin", p -> {
            Account account = byToken(p);
            Sub sub = ownSub(account, value(p, "subUid"));
            account.defaultSub = "1".equals(p.get("autoLogin")) ? sub.uid : "";
            return null;
        });
        BackendServer.route("/v1/user/updateRoleInfo", p -> {
            Sub sub = subByUid(value(p, "uid"));
            if (sub == null) {
                throw new BackendServer.Failure(40001, "用户未登录");
            }
            String roleId = value(p, "roleId");
            String serverId = p.getOrDefault("serverId", "");
            JSONObject role = json("roleId", roleId, "serverId", serverId,
                    "gameRoleName", p.getOrDefault("roleName", ""),
                    "serverName", p.getOrDefault("serverName", ""),
                    "roleLevel", p.getOrDefault("roleLevel", ""));
            synchronized (sub.roles) {
                sub.roles.removeIf(r -> roleId.equals(r.optString("roleId")) && serverId.equals(r.optString("serverId")));
                sub.roles.add(0, role);
            }
            return null;
        });
        BackendServer.route("/v1/user/getUserExtraInfo", p -> {
            Account account = account(value(p, "uid"));
            return json("isBindPhone", account.mobile.isEmpty() ? 0 : 1);
        });
        BackendServer.route("/v1/user/postSessionId", p -> {
            String uid = value(p, "uid");
            SESSIONS.put(value(p, "sessionId"), json("uid", uid,
                    "loginTime", p.getOrDefault("loginTime", ""),
                    "endTime", System.currentTimeMillis() / 1000));
            return null;
        });
        BackendServer.route("/v1/user/logout", p -> {
            Account account = byToken(p);
            BY_TOKEN.remove(account.authToken);
            newToken(account);
            return null;
        });
        BackendServer.route("/v1/auth/sendSmsCode", p -> {
            String phone = phone(p);
            String code = randomDigits(6);
            SMS_CODES.put(phone, code);
            System.out.println("[SMS] " + phone + " " + code);
            return null;
        });
        BackendServer.route("/v1/auth/changePassword", p -> {
            Account account = account(value(p, "uid"));
            String phone = value(p, "phone");
            if (!phone.equals(account.mobile)) {
                throw new BackendServer.Failure(40012, "手机号与绑定的手机号不一致");
            }
            checkSmsCode(phone, p);
            String newPassword = value(p, "newPassword");
            checkPassword(newPassword);
            account.password = newPassword;
            BY_TOKEN.remove(account.authToken);
            newToken(account);
            return null;
        });
    }

    /** The main-account answer; with sub, the sub-account is the one that plays (uid, token). */
    static JSONObject userJson(Account account, Sub sub, int isNewUser) {
        JSONArray bindUsers = new JSONArray();
        synchronized (account) {
            for (Sub s : account.subs) {
                JSONArray roleList = new JSONArray();
                synchronized (s.roles) {
                    for (JSONObject role : s.roles) {
                        roleList.put(json("gameRoleName", role.optString("gameRoleName"),
                                "serverName", role.optString("serverName")));
                    }
                }
                // A sub-account with no role has no roleList (the list then shows "暂无角色").
                bindUsers.put(json("uid", s.uid, "nickName", s.nickName, "sale", "",
                        "autoLogin", s.uid.equals(account.defaultSub) ? 1 : 0,
                        "roleList", roleList.length() == 0 ? null : roleList));
            }
        }
        JSONObject userdata = json(
                "uid", sub == null ? account.uid : sub.uid,
                "username", account.username,
                "nickName", sub == null ? account.username : sub.nickName,
                "token", sub == null ? "" : sub.token,
                "isNewUser", isNewUser,
                "needActive", account.needActive ? 1 : 0,
                "isGuest", 0,
                "mobile", account.mobile,
                "isMbUser", account.mobile.isEmpty() ? 0 : 1,
                "age", age(account.idCard),
                "isRealName", account.idCard.isEmpty() ? 0 : 1,
                "bindUsers", bindUsers);
        return json("authtoken", account.authToken, "userdata", userdata, "extInfo", new JSONObject());
    }

    /** A JSON object from key, value pairs. */
    static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static Account newAccount(String username, String password) {
        Account account = new Account(String.valueOf(NEXT_UID.getAndIncrement()), username, password);
        newToken(account);
        BY_NAME.put(username.toLowerCase(), account);
        BY_UID.put(account.uid, account);
        addSub(account, "小号1");
        return account;
    }

    private static void addSub(Account account, String nickName) {
        Sub sub = new Sub(String.valueOf(NEXT_UID.getAndIncrement()), nickName);
        account.subs.add(sub);
        SUBS.put(sub.uid, sub);
        BY_UID.put(sub.uid, account);
    }

    private static void newToken(Account account) {
        account.authToken = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(account.authToken, account);
    }

    private static Account byToken(Map<String, String> p) throws BackendServer.Failure {
        String token = p.get("authToken");
        Account account = token == null ? null : BY_TOKEN.get(token);
        if (account == null) {
            throw new BackendServer.Failure(40004, "登录已失效，请重新登录");
        }
        return account;
    }

    private static Sub ownSub(Account account, String subUid) throws BackendServer.Failure {
        Sub sub = SUBS.get(subUid);
        if (sub == null || byUid(subUid) != account) {
            throw new BackendServer.Failure(40028, "小号不存在");
        }
        return sub;
    }

    static void checkPassword(String password) throws BackendServer.Failure {
        if (password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Failure(40016, "密码需要为6-20位");
        }
    }

    static String value(Map<String, String> p, String key) throws BackendServer.Failure {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new BackendServer.Failure(40002, "缺少参数 " + key);
        }
        return value.trim();
    }

    static String phone(Map<String, String> p) throws BackendServer.Failure {
        String phone = value(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Failure(40003, "请输入正确的手机号");
        }
        return phone;
    }

    private static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    /** Age in whole years from the birth date in an ID number, 0 without one. */
    static int age(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return 0;
        }
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
