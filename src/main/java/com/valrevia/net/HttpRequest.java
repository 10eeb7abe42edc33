package com.valrevia.net;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求: 调用方以匿名子类给出回调, 由 DataManager.requestHttp 在后台线程执行,
 * 结果在主线程回调。服务器应答为 {"code":0,"message":"","data":...}:
 * code 非 0 时回调 onFailed(code, message); 否则把 data 交给 onSuccess,
 * T 为 String 时是 data 的 JSON 文本, 其它 T 由 gson 按子类声明的类型解析。
 * 没有 code 的应答(如微信接口)整体作为结果。
 */
public abstract class HttpRequest<T> {

    private String url = "";
    private String method = "POST";
    private String body = "";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public HttpRequest() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailed(int code, String message);

    public HttpRequest<T> addParameter(String body) {
        this.body = body == null ? "" : body;
        return this;
    }

    public HttpRequest<T> post() {
        method = "POST";
        return this;
    }

    public HttpRequest<T> get() {
        method = "GET";
        return this;
    }

    public HttpRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 解析应答。成功时返回已转换的结果, 失败时抛出 Failure。
     */
    public Object parse(String response) throws Failure {
        Object json;
        try {
            json = new JSONTokener(response).nextValue();
        } catch (Exception e) {
            json = null;
        }
        Object data;
        if (json instanceof JSONObject && ((JSONObject) json).has("code")) {
            JSONObject envelope = (JSONObject) json;
            int code = envelope.optInt("code", -1);
            if (code != 0) {
                throw new Failure(code, envelope.optString("message"));
            }
            data = envelope.opt("data");
            if (data == null || data == JSONObject.NULL) {
                data = "";
            }
        } else {
            data = response;
        }
        Type type = resultType();
        String text = data instanceof String ? (String) data : data.toString();
        if (type == String.class || type == Object.class || !(type instanceof Class || type instanceof ParameterizedType)) {
            return text;
        }
        try {
            return new Gson().fromJson(text, type);
        } catch (Exception e) {
            Log.e("quickgame", "parse " + url + " failed: " + e.toString());
            throw new Failure(-2, "数据解析失败");
        }
    }

    private Type resultType() {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != HttpRequest.class) {
            c = c.getSuperclass();
        }
        if (c != null && c.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return String.class;
    }

    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
