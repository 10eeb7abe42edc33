/*
 * Stand-in for the speed-up module's own config server (com.alpha.runes RequestUtil:
 * Constants.speedHost + "/speed/init" and "/speed/plan"), a service that is not part of this
 * project. It hands each channel/app key a token and the speed config, encrypted as the module's
 * AESUtils expects (Base64 of AES/ECB/PKCS5Padding with the key the module shares), in the usual
 * envelope {"code":0,"message":"","data":"<encrypted>"}.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class RunesApi {
    /** Key shared with com.alpha.runes.util.AESUtils. */
    private static final String KEY = "alpha.runes.data";
    /** channelCode|appKey -> token handed out. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RunesApi() {
    }

    static void register() {
        BackendServer.route("/speed/init", params -> {
            try {
                return encrypt(config(token(fields(params))).toString());
            } catch (JSONException e) {
                throw new BackendServer.Failure(400, String.valueOf(e));
            }
        });
        BackendServer.route("/speed/plan", params -> {
            try {
                String token = token(fields(params));
                JSONArray plans = new JSONArray();
                plans.put(new JSONObject().put("token", token).put("engineName", "native").put("mode", "1"));
                return encrypt(plans.toString());
            } catch (JSONException e) {
                throw new BackendServer.Failure(400, String.valueOf(e));
            }
        });
    }

    /** The module posts a JSON object; it may arrive as the one key of the form-decoded params. */
    private static Map<String, String> fields(Map<String, String> params) throws JSONException {
        Map<String, String> fields = new HashMap<>(params);
        for (String key : params.keySet()) {
            if (key.startsWith("{")) {
                JSONObject json = new JSONObject(key);
                for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                    String name = names.next();
                    fields.put(name, json.optString(name));
                }
            }
        }
        return fields;
    }

    /** The channel's token, made on its first request; a request without channel or app key is refused. */
    private static String token(Map<String, String> fields) throws BackendServer.Failure {
        String channelCode = fields.get("channelCode");
        String appKey = fields.get("appKey");
        if (channelCode == null || channelCode.isEmpty() || appKey == null || appKey.isEmpty()) {
            throw new BackendServer.Failure(4, "该渠道不支持");
        }
        return TOKENS.computeIfAbsent(channelCode + "|" + appKey, k -> {
            byte[] bytes = new byte[24];
            RANDOM.nextBytes(bytes);
            return Base64.getEncoder().encodeToString(bytes);
        });
    }

    /** Speed config for a game without its own engine hook: speeds go to the native library. */
    private static JSONObject config(String token) throws JSONException {
        JSONObject gameLib = new JSONObject().put("version", 1).put("list", new JSONArray());
        return new JSONObject()
                .put("token", token)
                .put("gameLib", gameLib.toString())
                .put("engineName", "native")
                .put("engineCode", 0)
                .put("mode", 1)
                .put("ratio", "1")
                .put("tokenRefresh", String.valueOf(System.currentTimeMillis()))
                .put("tips", "加速已开启");
    }

    private static String encrypt(String plain) throws BackendServer.Failure {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new BackendServer.Failure(500, String.valueOf(e));
        }
    }
}
