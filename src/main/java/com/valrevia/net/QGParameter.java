package com.valrevia.net;

import android.content.Context;

import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.QGSdkUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数: 每个请求都带上产品、渠道、设备、登录用户等公共字段, create() 生成
 * application/x-www-form-urlencoded 文本, 末尾附 sign (按键名排序的 key=value 串的 MD5)。
 */
public class QGParameter {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public QGParameter(Context context) {
        params.put("productId", Constant.PRODUCT_ID);
        params.put("productCode", Constant.PRODUCT_CODE);
        params.put("channelCode", Constant.CHANNEL_ID);
        params.put("deviceId", QGSdkUtils.getUuid(context));
        params.put("sdkVersion", String.valueOf(Constant.sdkVersion));
        params.put("gameVersion", String.valueOf(Constant.VERSION_CODE));
        QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        if (userInfo != null && userInfo.getUserdata() != null) {
            params.put("uid", userInfo.getUserdata().getUid());
            params.put("authToken", userInfo.getAuthtoken());
        }
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public QGParameter addParameter(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public String create() {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder signText = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key) == null ? "" : params.get(key);
            signText.append(key).append('=').append(value).append('&');
            body.append(encode(key)).append('=').append(encode(value)).append('&');
        }
        body.append("sign=").append(QGSdkUtils.getMD5Str(signText.toString()));
        return body.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
