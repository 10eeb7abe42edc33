/*
 * Sets up the MiniRunesManager speed-up library and tracks whether that setup succeeded. init
 * reads a saved used flag from private preferences and builds a string map holding appKey,
 * channelCode and a JSON speedConfig. It hands that map to MiniRunesManager, whose callback then
 * sets isInitialization or isInitFailed. showAlphaPopup reads those flags later and either opens
 * the library dialog on the init activity or shows a toast. NotificationPopup also reads
 * isInitialization and isUsed from the shared instance.
 */
package com.valrevia.alpha;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.view.MiniRunesManager;
import com.valrevia.NutManager;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.toast.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlphaAsst {
    private static AlphaAsst alphaAsst;

    private Activity activity;
    private SharedPreferences.Editor editor;
    /**
     * Both init flags start false and only the library callback sets them, which may happen after
     * init returns. isUsed stays null until init runs.
     */
    public Boolean isInitFailed = false,isInitialization=false,isUsed;
    private HashMap<String, String> map = new HashMap<>();


    /**
     * Creates one shared instance on first use; later callers get that same object and its flags.
     */
    public static AlphaAsst getInstance(){
      if (alphaAsst==null){
          synchronized (AlphaAsst.class){
              alphaAsst = new AlphaAsst();
          }
      }
        return alphaAsst;
    }
    public void init(Activity activity, InitData.SpeedConfig speedConfig){
        this.activity = activity;
        // isUsed is read from the preference key used, with a default of false, and the editor is
        // stored in a field.
        SharedPreferences alphaAsst = activity.getSharedPreferences("nut_game_q_alpha_asst",Context.MODE_PRIVATE);
        editor = alphaAsst.edit();
        isUsed = alphaAsst.getBoolean("used",false);
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", Constant.alphaAppKey);
        map.put("channelCode", Constant.alphaChannelCode);
        JSONObject speedConfigJson = new JSONObject();
        try {
            speedConfigJson.put("token", speedConfig.getToken());
            speedConfigJson.put("engineCode", speedConfig.getEngineCode());
            speedConfigJson.put("engineName", speedConfig.getEngineName());
            speedConfigJson.put("mode", speedConfig.getMode());
            speedConfigJson.put("ratio", speedConfig.getRatio());
            speedConfigJson.put("lib", speedConfig.getLib());
            speedConfigJson.put("theme", Constant.themeString);
            // packages is added only when it holds real text. A null value, an empty string or the
            // literal string null all leave the key out of the config.
            if (speedConfig.getPackages() != null && !TextUtils.isEmpty(speedConfig.getPackages()) && !speedConfig.getPackages().equals("null")){
                speedConfigJson.put("packages", speedConfig.getPackages());
            }
        } catch (JSONException e) {
            // A JSON failure here stops init with an unchecked exception rather than passing on a
            // partial config.
            throw new RuntimeException(e);
        }
        map.put("speedConfig",speedConfigJson.toString());
        this.map = map;
        try{
            // Probes for the library class first. If it is absent, the exception is caught and
            // logged, no init call is made, and isInitialization stays false.
            Class.forName("com.alpha.runes.view.MiniRunesManager");
            MiniRunesManager.getInstance().init(map,activity,new MiniRunesManager.InitRunesManagerCallback() {
                @Override
                public void onSuccess() {
                    isInitialization = true;
                }
                @Override
                public void onFailed(RunesStatusCode code) {
                    isInitFailed = true;
                    Log.d("speed-asst","onFailed: "+code.getMsg());
                }
            });
        }catch (ClassNotFoundException e){
            Log.e("AlphaAsst","未找到类");
        }
    }
    public void showAlphaPopup(MiniRunesManager.RunesStatusCallback runesStatusCallback){
        // With an init activity and a completed init the dialog opens on it. Otherwise the toast
        // tells a missing alphaToken apart from any other failure.
        Activity initActivity = NutManager.getInitActivity();
        if(initActivity != null && isInitialization){
            MiniRunesManager.getInstance().showRunesDialog(initActivity);
            return;
        }
        if ((Constant.alphaToken==null||TextUtils.isEmpty(Constant.alphaToken))){
            Toaster.show("加速配置获取失败");
            return;
        }
        Toaster.show("初始化失败");
    }

    public void showAlphaPopup(){

    }
    public void setAlphaAsstRate(float rateName){
        if(Constant.alphaChannelCode.isEmpty() || Constant.alphaAppKey.isEmpty()){
            return;
        }
    }
}
