package com.valrevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import com.valrevia.QGManager;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserExtraInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.fragment.AnnouncementFragment;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.fragment.pay.QGSetPayPasswordFragmentV3;
import com.valrevia.fragment.usercenter.LimitFragment;
import com.valrevia.fragment.usercenter.ModifyPasswordFragmentNew;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;

/**
 * 用户中心的原生界面，按 extra "from" 显示：
 * notice 登录后公告；slider_limit / slider_dialog 防沉迷提示；slider_modify_new 用手机验证码改密码；
 * slider_find 用绑定的手机找回密码；slider_resetPayPassWord 重置支付密码；
 * 其余（slider_bind、slider_unbind、slider_mobile_bind_user、slider_cert、slider_setName、slider_modify）是一个两栏表单。
 * 完成时 setResult(1)，绑定/解绑手机另带 "mobile" 与 "bind"。
 */
public class TempActivty extends BaseActivity {
    private static final String TAG = "quickgame.TempActivty";
    private String from = "";

    // 表单：接口、两栏参数名、验证码用途（0 无）
    private String path;
    private String key1;
    private String key2;
    private int smsType;
    private EditText field1;
    private EditText field2;
    private Button codeButton;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        Log.d(TAG, "from: " + from);

        if ("slider_find".equals(from)) {
            // 找回密码：向绑定的手机发验证码后重设
            String mobile = getMobile();
            if (TextUtils.isEmpty(mobile)) {
                Toaster.showShort("未绑定手机号，无法找回密码");
                finish();
                return;
            }
            getIntent().putExtra("extra", mobile);
        }

        if (initForm()) {
            return;
        }
        setContentView(getResId("R.layout.qg_activity_layout"));
        if ("notice".equals(from) && savedInstanceState == null) {
            QGFragmentManager.getInstance(this).add(new AnnouncementFragment());
        }
    }

    @Override
    protected Fragment getDefaultFragment() {
        switch (from) {
            case "slider_limit":
            case "slider_dialog":
                return new LimitFragment(getIntent().getStringExtra("code"));
            case "slider_modify_new":
            case "slider_find":
                return new ModifyPasswordFragmentNew();
            case "slider_resetPayPassWord":
                return new QGSetPayPasswordFragmentV3();
            default:
                return null;
        }
    }

    private String getMobile() {
        QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        if (userInfo == null || userInfo.getUserdata() == null) {
            return "";
        }
        return userInfo.getUserdata().getMobile();
    }

    /**
     * 表单界面，from 不是表单时返回 false
     */
    private boolean initForm() {
        String title;
        String hint1;
        String hint2;
        boolean password = false;
        switch (from) {
            case "slider_bind":
            case "slider_unbind":
            case "slider_mobile_bind_user":
                smsType = "slider_bind".equals(from) ? 2 : 3;
                title = smsType == 2 ? "绑定手机" : "解绑手机";
                hint1 = smsType == 2 ? "请输入手机号" : "请输入已绑定的手机号";
                hint2 = "请输入验证码";
                key1 = "phone";
                key2 = "code";
                path = smsType == 2 ? "/v1/user/bindPhone" : "/v1/user/unbindPhone";
                break;
            case "slider_cert":
                title = "实名认证";
                hint1 = "请输入真实姓名";
                hint2 = "请输入身份证号";
                key1 = "realName";
                key2 = "idCard";
                path = "/v1/user/realNameAuth";
                break;
            case "slider_setName":
                title = "设置用户名";
                hint1 = "请输入用户名（6-20位字母或数字）";
                hint2 = "请设置密码（6-20位）";
                key1 = "username";
                key2 = "password";
                password = true;
                path = "/v1/user/setUsername";
                break;
            case "slider_modify":
                title = "修改密码";
                hint1 = "请输入原密码";
                hint2 = "请输入新密码（6-20位）";
                key1 = "oldPassword";
                key2 = "newPassword";
                password = true;
                path = "/v1/user/modifyPassword";
                break;
            default:
                return false;
        }
        setContentView(getResId("R.layout.qg_temp_form_layout"));
        ((TextView) findViewById(getResId("R.id.qg_form_title"))).setText(title);
        field1 = (EditText) findViewById(getResId("R.id.qg_form_field1"));
        field2 = (EditText) findViewById(getResId("R.id.qg_form_field2"));
        codeButton = (Button) findViewById(getResId("R.id.qg_form_code"));
        field1.setHint(hint1);
        field2.setHint(hint2);
        if (smsType != 0) {
            field1.setInputType(InputType.TYPE_CLASS_PHONE);
            field2.setInputType(InputType.TYPE_CLASS_NUMBER);
            codeButton.setVisibility(View.VISIBLE);
            if (smsType == 3) {
                field1.setText(getMobile());
            }
        } else if (password) {
            if ("slider_modify".equals(from)) {
                field1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            field2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        findViewById(getResId("R.id.qg_form_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(getResId("R.id.qg_form_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return true;
    }

    /** 向手机发送验证码，按钮倒计时 60 秒 */
    private void requestCode() {
        String phone = field1.getText().toString().trim();
        if (phone.length() != 11) {
            Toaster.showShort("请检查手机号~");
            return;
        }
        timer = BaseFragment.requestIdentfyingCode(this, codeButton, phone, smsType, null);
    }

    private void submit() {
        final String value1 = field1.getText().toString().trim();
        final String value2 = field2.getText().toString().trim();
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            Toaster.showShort("请填写完整");
            return;
        }
        String parameter = new QGParameter(this).addParameter(key1, value1).addParameter(key2, value2).create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, from + " success: " + data);
                Intent result = new Intent();
                QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
                if (smsType != 0) {
                    result.putExtra("mobile", value1);
                    result.putExtra("bind", smsType == 2);
                    // 本地登录信息随之更新（找回密码、解绑、QGManager.isBindPhone 读它们）
                    if (userInfo != null) {
                        userInfo.getUserdata().setMobile(smsType == 2 ? value1 : "");
                    }
                    QGUserExtraInfo extraInfo = (QGUserExtraInfo) DataManager.getInstance().getData("userExtraInfo");
                    if (extraInfo != null) {
                        extraInfo.setIsBindPhone(smsType == 2 ? 1 : 0);
                    }
                } else if ("slider_cert".equals(from)) {
                    // 实名结果写回登录信息（QGManager.getRealName / getAge 读它）
                    try {
                        JSONObject cert = new JSONObject(data);
                        userInfo.getUserdata().setIsRealName(cert.optInt("isRealName"));
                        userInfo.getUserdata().setAge(cert.optInt("age"));
                    } catch (Exception e) {
                        Log.e(TAG, "cert result: " + e);
                    }
                } else if ("slider_setName".equals(from)) {
                    if (userInfo != null) {
                        userInfo.getUserdata().setUsername(value1);
                    }
                    NutLoginManager.getInstance().saveAccountInfo(TempActivty.this, value1, value2);
                } else if ("slider_modify".equals(from)) {
                    // 与 ModifyPasswordFragmentNew 相同：记住新密码后退出登录
                    if (userInfo != null) {
                        NutLoginManager.getInstance().saveAccountInfo(TempActivty.this, userInfo.getUserdata().getUsername(), value2);
                    }
                    NutLoginManager.getInstance().logout(TempActivty.this);
                    // 旧会话的用户中心随登出关闭
                    QGManager.closeUserCenter(TempActivty.this);
                }
                Toaster.showShort("设置成功");
                setResult(1, result);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                Toaster.showShort(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + path);
        DataManager.getInstance().requestHttp(request);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
