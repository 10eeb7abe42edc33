package com.valrevia.manager;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevia.NutManager;
import com.valrevia.constant.Constant;
import com.valrevia.entity.Gift;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;

import java.util.List;

/**
 * 侧边栏提醒：登录后查询用户的礼包，有礼包时置 Constant.HASGIFT 并把 "gift" 放入 Constant.remandsKey，
 * 助手气泡点击后以它作为 showGift 打开侧边栏的礼包面板。
 */
public class SliderBarNoticeManager {
    private static SliderBarNoticeManager instance;
    private static Activity mActivity;

    public static SliderBarNoticeManager getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new SliderBarNoticeManager();
        }
        return instance;
    }

    public void init() {
        String parameter = new QGParameter(mActivity).addParameter("uid", NutManager.getUID()).create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                List<Gift> gifts = new Gson().fromJson(data, new TypeToken<List<Gift>>() {
                }.getType());
                Constant.HASGIFT = gifts != null && !gifts.isEmpty();
                Constant.remandsKey.remove("gift");
                if (Constant.HASGIFT) {
                    Constant.remandsKey.addFirst("gift");
                }
                Log.d("quickgame", "SliderBarNoticeManager gifts: " + (gifts == null ? 0 : gifts.size()));
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e("quickgame", "SliderBarNoticeManager getUserGift: " + message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/getUserGift");
        DataManager.getInstance().requestHttp(request);
    }
}
