/*
 * Stand-in for the system part of the SDK backend (Constant.HOST + "/v1/system/..." and
 * "/v1/productStatus"), a service that is not part of this project: the init configuration, the
 * notices, the product's operating status, the device-account check and the client reports.
 * In-memory state; tests change the public fields (e.g. productStatus = 3 for a stopped game).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SystemApi {

    /** Product status: 0 normal, 1/-1 not yet open (reservation), 2 no pay, 3 stopped, 4 no registration. */
    public static volatile int productStatus = 0;
    /** Whether this device is on the white list (the stop / reservation dialogs then offer a close button). */
    public static volatile boolean whiteStatus = false;
    /** Reservation dialog: "1" shows it, anything else only toasts the opening time. */
    public static volatile String sdkOpenWindowStatus = "1";
    /** Event times in epoch seconds (opening, stop of registration / pay, outage). */
    public static volatile long eventTime = 1893427200L;
    public static volatile long stopTime = 1704038400L;
    /** Link of the game-box app the dialogs point to. */
    public static volatile String appLink = "https://gamebox.example/download";

    /** The theme colour of the SDK screens (hex without '#'). */
    public static volatile String theme = "FF774E";
    /** Latest game versionCode; null answers the caller's own version (no update). */
    public static volatile String latestVersionNo = null;
    public static volatile String latestNutVersionNo = "0";
    public static volatile String updateIsMust = "0";
    public static volatile String updateDownUrl = "";

    /** Notices: {showNode "1" before login / "2" after login, url, createTime, channelCode, versionNo, title, showTimes, user}. */
    public static final List<JSONObject> NOTICES = new CopyOnWriteArrayList<>();
    /** Devices that already registered an account (ckDevAccount answers 40050 for them). */
    public static final Set<String> DEVICES_WITH_ACCOUNT = ConcurrentHashMap.newKeySet();
    /** Client reports received by crashReport, newest last. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    private SystemApi() {
    }

    /** Marks a device as having registered an account. */
    public static void markDeviceRegistered(String deviceId) {
        if (deviceId != null && !deviceId.isEmpty()) {
            DEVICES_WITH_ACCOUNT.add(deviceId);
        }
    }

    /** Registers the endpoints; base is this server's address (the one qg_ipconfig.txt names), where the notice pages live. */
    static void register(String base) {
        if (NOTICES.isEmpty()) {
            NOTICES.add(notice("1", base + "/notice/1", "1719792000", "欢迎来到游戏", "3"));
            NOTICES.add(notice("2", base + "/notice/2", "1719792000", "活动公告", "3"));
        }

        BackendServer.route("/v1/system/init", json(p -> {
            String productId = p.getOrDefault("productId", "");
            if (productId.isEmpty()) {
                throw new BackendServer.Failure(40001, "产品不存在");
            }
            JSONObject productconfig = new JSONObject()
                    .put("isShowSubAccount", 1)
                    .put("useAppAuth", "0")
                    .put("logo", "")
                    .put("floatLogo", "")
                    .put("pushWay", 0)
                    .put("joinQQGroup", new JSONObject().put("groupKey", "qg" + productId))
                    .put("banshuSwitch", 0)
                    .put("isShowFloat", "1")
                    .put("useservicecenter", "1")
                    .put("serviceinfo", "")
                    .put("ucentUrl", "");
            JSONObject appAuthInfo = new JSONObject()
                    .put("appPackage", "com.nutgame.gamebox")
                    .put("appLogo", "")
                    .put("theme", theme);
            JSONObject speedConfig = new JSONObject()
                    .put("channelCode", p.getOrDefault("channelCode", ""))
                    .put("appKey", productId)
                    .put("token", java.util.Base64.getEncoder().encodeToString(("speed-" + productId).getBytes()))
                    .put("engineName", "cocos")
                    .put("engineCode", 2)
                    .put("mode", 1)
                    .put("ratio", 1.0)
                    .put("lib", "")
                    .put("packages", "com.demo.jg");
            JSONArray paytypes = new JSONArray()
                    .put(new JSONObject().put("paytypeid", 173).put("rebate", new JSONObject().put("rate", "1")))
                    .put(new JSONObject().put("paytypeid", 244).put("rebate", new JSONObject().put("rate", "1")));
            String gameVersion = p.getOrDefault("gameVersion", "0");
            JSONObject version = new JSONObject()
                    .put("versionNo", latestVersionNo == null ? gameVersion : latestVersionNo)
                    .put("nutVersionNo", latestNutVersionNo)
                    .put("ismust", updateIsMust)
                    .put("downUrl", updateDownUrl);
            return new JSONObject()
                    .put("uiVersion", "3")
                    .put("productconfig", productconfig)
                    .put("appAuthInfo", appAuthInfo)
                    .put("speedConfig", speedConfig)
                    .put("paytypes", paytypes)
                    .put("version", version);
        }));

        BackendServer.route("/v1/system/getNotice", json(p -> {
            JSONArray typeList = new JSONArray();
            String channel = p.getOrDefault("channelCode", "");
            for (JSONObject notice : NOTICES) {
                String noticeChannel = notice.optString("channelCode");
                if (noticeChannel.isEmpty() || noticeChannel.equals(channel)) {
                    typeList.put(notice);
                }
            }
            return new JSONObject().put("typeList", typeList);
        }));

        BackendServer.route("/v1/productStatus", json(p -> {
            JSONObject info = new JSONObject()
                    .put("productId", p.getOrDefault("productId", ""))
                    .put("eventTime", String.valueOf(eventTime))
                    .put("sdkOpenWindowStatus", sdkOpenWindowStatus)
                    .put("sdkOpenWindowType", "1")
                    .put("sdkOpenWindowImg", "")
                    .put("stopRegisterTime", String.valueOf(stopTime))
                    .put("stopChargeTime", String.valueOf(stopTime))
                    .put("stopChargeType", "1")
                    .put("outageTime", String.valueOf(stopTime))
                    .put("outageType", "1");
            return new JSONObject()
                    .put("status", productStatus)
                    .put("whiteStatus", whiteStatus)
                    .put("appLink", appLink)
                    .put("info", info);
        }));

        BackendServer.route("/v1/system/ckDevAccount", json(p -> {
            if (DEVICES_WITH_ACCOUNT.contains(p.getOrDefault("deviceId", ""))) {
                throw new BackendServer.Failure(40050, "该设备已注册过账号");
            }
            return new JSONObject();
        }));

        BackendServer.route("/v1/system/crashReport", json(p -> {
            REPORTS.add(new java.util.HashMap<>(p));
            return new JSONObject().put("received", REPORTS.size());
        }));
    }

    /** A handler that may throw JSONException (org.json's put is checked on Android). */
    private interface JsonHandler {
        Object handle(Map<String, String> params) throws BackendServer.Failure, JSONException;
    }

    private static BackendServer.Handler json(JsonHandler handler) {
        return params -> {
            try {
                return handler.handle(params);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private static JSONObject notice(String showNode, String url, String createTime, String title, String showTimes) {
        try {
            return new JSONObject()
                    .put("showNode", showNode)
                    .put("url", url)
                    .put("createTime", createTime)
                    .put("channelCode", "")
                    .put("versionNo", "")
                    .put("title", title)
                    .put("showTimes", showTimes)
                    .put("user", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
