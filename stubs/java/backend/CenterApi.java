/*
 * Stand-in for the user-center part of the SDK backend (Constant.HOST + "/v1/user/..."), a service
 * that is not part of this project: the user's gift codes (getUserGift, changeGiftStatus) and the
 * account settings the user center changes (bind / unbind phone, real-name check, user name,
 * password). In-memory state; accounts and SMS codes are AccountApi's.
 */
package backend;

import static backend.AccountApi.account;
import static backend.AccountApi.age;
import static backend.AccountApi.checkPassword;
import static backend.AccountApi.checkSmsCode;
import static backend.AccountApi.json;
import static backend.AccountApi.phone;
import static backend.AccountApi.value;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CenterApi {

    /** Gift packs of the product; each user gets one code per pack the first time the list is read. */
    static final String[] GIFT_PACKS = {"新手礼包", "每日签到礼包"};

    /** One gift code of a user. */
    static final class Gift {
        final String id;
        final String code;
        final String name;
        boolean checked;

        Gift(String id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }

        JSONObject toJson() {
            return json("id", id, "code", code, "name", name, "checked", checked);
        }
    }

    static final Map<String, List<Gift>> GIFTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_GIFT_ID = new AtomicInteger(1);
    private static final Random RANDOM = new Random();

    private CenterApi() {
    }

    public static void register() {
        BackendServer.route("/v1/user/getUserGift", p -> {
            JSONArray array = new JSONArray();
            for (Gift gift : giftsOf(account(p.get("uid")), p.get("uid"))) {
                array.put(gift.toJson());
            }
            return array;
        });
        BackendServer.route("/v1/user/changeGiftStatus", p -> {
            account(p.get("uid"));
            String id = p.get("codeId");
            String code = p.get("gift_code");
            for (Gift gift : giftsOf(null, p.get("uid"))) {
                if ((id != null && id.equals(gift.id)) || (code != null && code.equals(gift.code))) {
                    synchronized (gift) {
                        gift.checked = !gift.checked;
                    }
                    return gift.toJson();
                }
            }
            throw new BackendServer.Failure(40004, "礼包不存在");
        });
        BackendServer.route("/v1/user/bindPhone", p -> {
            AccountApi.Account account = account(p.get("uid"));
            String phone = phone(p);
            if (account.mobile != null && !account.mobile.isEmpty()) {
                throw new BackendServer.Failure(40011, "已绑定手机号");
            }
            checkSmsCode(phone, p);
            account.mobile = phone;
            return json("mobile", phone);
        });
        BackendServer.route("/v1/user/unbindPhone", p -> {
            AccountApi.Account account = account(p.get("uid"));
            String phone = phone(p);
            if (!phone.equals(account.mobile)) {
                throw new BackendServer.Failure(40012, "手机号与绑定的手机号不一致");
            }
            checkSmsCode(phone, p);
            account.mobile = "";
            return json("mobile", phone);
        });
        BackendServer.route("/v1/user/realNameAuth", p -> {
            AccountApi.Account account = account(p.get("uid"));
            String realName = value(p, "realName");
            String idCard = value(p, "idCard").toUpperCase();
            if (realName.length() < 2 || realName.length() > 20) {
                throw new BackendServer.Failure(40013, "请输入正确的姓名");
            }
            if (!idCard.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]")) {
                throw new BackendServer.Failure(40014, "请输入正确的身份证号");
            }
            account.realName = realName;
            account.idCard = idCard;
            return json("isRealName", 1, "age", age(idCard));
        });
        BackendServer.route("/v1/user/setUsername", p -> {
            account(p.get("uid"));
            String username = value(p, "username");
            String password = value(p, "password");
            if (!username.matches("[A-Za-z0-9_]{6,20}")) {
                throw new BackendServer.Failure(40015, "用户名需要为6-20位字母或数字");
            }
            checkPassword(password);
            AccountApi.setUsername(p.get("uid"), username, password);
            return json("username", username);
        });
        BackendServer.route("/v1/user/modifyPassword", p -> {
            AccountApi.Account account = account(p.get("uid"));
            String oldPassword = value(p, "oldPassword");
            String newPassword = value(p, "newPassword");
            if (!oldPassword.equals(account.password)) {
                throw new BackendServer.Failure(40017, "原密码不正确");
            }
            checkPassword(newPassword);
            account.password = newPassword;
            return new JSONObject();
        });
    }

    private static List<Gift> giftsOf(AccountApi.Account account, String uid) {
        if (account == null) {
            List<Gift> gifts = GIFTS.get(uid);
            return gifts == null ? new ArrayList<Gift>() : gifts;
        }
        return GIFTS.computeIfAbsent(uid, key -> {
            List<Gift> gifts = new ArrayList<>();
            for (String pack : GIFT_PACKS) {
                gifts.add(new Gift(String.valueOf(NEXT_GIFT_ID.getAndIncrement()), newCode(), pack));
            }
            return gifts;
        });
    }

    private static String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return code.toString();
    }
}
