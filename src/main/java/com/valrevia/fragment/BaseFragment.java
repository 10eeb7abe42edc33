package com.valrevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrevia.constant.Constant;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.QGEditText;

/**
 * SDK 页面的基类: 标题栏 (返回、标题、关闭) 下放 getRootName() 给出的布局,
 * 视图、文字按资源名查找
 */
public abstract class BaseFragment extends Fragment {

    public FragmentActivity mActivity;
    protected TitleBar mTitleBar;
    protected View mRootView;
    /**
     * 打开页面的一方交给页面的数据 (如授权 token)
     */
    protected String mTagValue;
    private CountDownTimer mCodeTimer;

    /**
     * 点击统一交给 onClicks(viewId)
     */
    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClicks(v.getId());
        }
    };

    protected abstract void onRootViewInflated(View rootView);

    /**
     * 页面布局名, 如 "R.layout.qg_fragment_limit"
     */
    protected abstract String getRootName();

    /**
     * 标题的字符串资源名或文字, null 时不显示标题栏
     */
    protected String getTitle() {
        return null;
    }

    public void onClicks(int viewId) {
    }

    public void setMyActivity(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public void setTag(String tag) {
        mTagValue = tag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(QGSdkUtils.getResId(mActivity, "R.layout.qg_fragment_base"), container, false);
        FrameLayout content = mRootView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_fragment_body"));
        inflater.inflate(QGSdkUtils.getResId(mActivity, getRootName()), content, true);
        mTitleBar = new TitleBar(mRootView);
        mTitleBar.setTitle(getTitle());
        onRootViewInflated(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
            mCodeTimer = null;
        }
        super.onDestroy();
    }

    public View findView(String idName) {
        return mRootView.findViewById(QGSdkUtils.getResId(mActivity, idName));
    }

    public String getString(String resName) {
        if (resName == null) {
            return "";
        }
        if (!resName.startsWith("R.string.")) {
            return resName;
        }
        Context context = mActivity != null ? mActivity : getContext();
        int id = QGSdkUtils.getResId(context, resName);
        return id == 0 ? resName : context.getString(id);
    }

    /**
     * 文字或 "R.string.x" 资源名
     */
    public void showToast(String msg) {
        Toaster.showShort(getString(msg));
    }

    /**
     * 切换密码明文/密文显示
     */
    public void changeEyeState(ImageView eye, QGEditText editText) {
        EditText et = editText.getEt();
        if (et.getTransformationMethod() instanceof PasswordTransformationMethod) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setSelected(true);
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setSelected(false);
        }
        et.setSelection(et.getText().length());
    }

    /**
     * 向手机发送验证码, 按钮倒计时 60 秒
     *
     * @param codeLength 验证码位数
     * @param type       验证码用途: 1 修改/重置登录密码
     */
    public void requestIdentfyingCode(final QGEditText codeEdit, Button button, String phone, final int codeLength, int type) {
        mCodeTimer = requestIdentfyingCode(mActivity, button, phone, type, new Runnable() {
            @Override
            public void run() {
                codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
                codeEdit.getEt().requestFocus();
            }
        });
    }

    /**
     * 向手机发送验证码, 发出后执行 onSent (可为 null) 并开始按钮的 60 秒倒计时; 返回的倒计时可在界面关闭时取消
     *
     * @param type 验证码用途: 1 修改/重置登录密码, 2 绑定手机, 3 解绑手机
     */
    public static CountDownTimer requestIdentfyingCode(Context context, final Button button, String phone, int type, final Runnable onSent) {
        final CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setText("获取验证码");
                button.setEnabled(true);
            }
        };
        button.setEnabled(false);
        String parameter = new QGParameter(context)
                .addParameter("phone", phone)
                .addParameter("type", type)
                .create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                Toaster.showShort("验证码已发送");
                if (onSent != null) {
                    onSent.run();
                }
                timer.start();
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e("quickgame", "requestIdentfyingCode onFailed: " + message);
                button.setEnabled(true);
                Toaster.showShort(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/sendSmsCode");
        DataManager.getInstance().requestHttp(request);
        return timer;
    }

    /**
     * 回到上一页, 没有时关闭界面
     */
    public void goBack() {
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mActivity.getSupportFragmentManager().popBackStack();
        } else {
            mActivity.finish();
        }
    }

    /**
     * 记住账号和密码 (或登录凭证), 供下次登录使用
     */
    public void saveAccountInfo(String user, String pwd) {
        NutLoginManager.getInstance().saveAccountInfo(mActivity, user, pwd);
    }

    /**
     * 标题栏: 返回回到上一页 (没有时关闭界面), 关闭直接关闭界面
     */
    public class TitleBar {
        private final View bar;
        private final TextView title;
        private final TextView close;

        TitleBar(View root) {
            bar = root.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_title_bar"));
            title = root.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_title_text"));
            close = root.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_title_close"));
            TextView back = root.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_title_back"));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }

        void setTitle(String text) {
            if (text == null) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
                title.setText(getString(text));
            }
        }

        public void hideCloseIcon() {
            close.setVisibility(View.GONE);
        }
    }
}
