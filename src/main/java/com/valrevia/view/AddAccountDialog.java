/*
 * Full-screen dialog for entering an account name, with a character counter, a clear button, a
 * themed confirm button and an error line. Concrete subclasses supply onDismiss, which receives
 * the typed name on confirm and an empty string on cancel, close by back key, or the cancel
 * button. Confirm does not dismiss the dialog, so the subclass decides whether to close it or call
 * setErrMsg. The theme hex string from the shared InitData colours the counter and picks the
 * confirm button's drawable.
 */
package com.valrevia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.QGSdkUtils;

public abstract class AddAccountDialog extends Dialog {
    private Context mContext;
    private Button btnConfim;
    private ImageView closeButton;
    private EditText account_edit;
    private String mDefaultUsername = "";
    private TextView qg_add_account_res, tv_add_account_title, nut_tv_err_msg;
    private ImageView qg_add_account_del;
    private Button qg_add_account_btn_cancle;
    public AddAccountDialog(Context context) {
        // The style and layout are looked up by resource name at runtime. System UI flags are set
        // before setContentView so the window starts full screen with navigation hidden.
        super(context, QGSdkUtils.getResId(context, "R.style.qg_dialog_style_fullscreen"));
        setHideVirtualKey(getWindow());
        setContentView(QGSdkUtils.getResId(context, "R.layout.qg_fragment_add_account"));
        this.mContext = context;
        init();
    }

    public void init() {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        btnConfim = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_btn_confim"));
        qg_add_account_btn_cancle = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_btn_cancle"));
        account_edit = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_edit"));
        closeButton = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_close"));
        qg_add_account_res = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_res"));
        tv_add_account_title = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.tv_add_account_title"));
        nut_tv_err_msg = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_tv_err_msg"));
        mDefaultUsername = QGSdkUtils.createRandom(10);
        qg_add_account_del = this.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_add_account_del"));
        // The theme string is expected to be hex digits without a leading '#'. Color.parseColor
        // accepts only #RRGGBB or #AARRGGBB, and any other form throws IllegalArgumentException.
        qg_add_account_res.setTextColor(Color.parseColor("#"+initData.getAppAuthInfo().getTheme()));
        setConfirmTheme(initData);
        qg_add_account_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_edit.setText("");
            }
        });
        // Matches the button's state to the field's initial text, so confirm starts disabled when
        // the field is empty.
        if (account_edit.getText().toString().isEmpty()) {
            btnConfim.setEnabled(false);
        }else{
            btnConfim.setEnabled(true);
        }
        account_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the old text. afterTextChanged runs after it with the new
                // text, so the state set there is the one that stays.
                if (s.toString().length() ==0){
                    btnConfim.setEnabled(false);
                }else{
                    btnConfim.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shows the current character count, for example "5" after typing five letters.
                qg_add_account_res.setText(length + "");
                if (s.toString().length() == 0){
                    btnConfim.setEnabled(false);
                }else{
                    btnConfim.setEnabled(true);
                }
            }
        });

        qg_add_account_btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss is called directly here, because dismiss() does not fire the
                // OnCancelListener below, so the subclass hears about the cancel only once.
                onDismiss("");
                dismiss();
            }
        });
        btnConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputName = account_edit.getText().toString();
                // Calls onDismiss without dismissing, so the dialog stays open until the subclass
                // dismisses it.
                onDismiss(inputName);
            }
        });

        // Covers cancels made through cancel(), such as the back key, which never pass through the
        // cancel button's handler.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDismiss("");
            }
        });
    }
    public void setErrMsg(String err){
        nut_tv_err_msg.setText(err);
    }
    private void setConfirmTheme(InitData data) {
        // Picks the drawable from the first two characters of the theme string. The prefixes are
        // distinct, so branch order does not matter, and an unmatched prefix keeps the layout's
        // own background.
        if (data.getAppAuthInfo().getTheme().startsWith("07")) {
            //0 绿色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_green");
            btnConfim.setBackgroundResource(rid);
        } else if (data.getAppAuthInfo().getTheme().startsWith("1C")) {
            //1 蓝色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_blue");
            btnConfim.setBackgroundResource(rid);
        } else if (data.getAppAuthInfo().getTheme().startsWith("40")) {
            //2 黑色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_black");
            btnConfim.setBackgroundResource(rid);
        } else if (data.getAppAuthInfo().getTheme().startsWith("66")) {
            //3 紫色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_purple");
            btnConfim.setBackgroundResource(rid);
        } else if (data.getAppAuthInfo().getTheme().startsWith("FC")) {
            //4 红色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_red");
            btnConfim.setBackgroundResource(rid);
        } else if (data.getAppAuthInfo().getTheme().startsWith("FF")) {
            //5 橙色
            int rid = QGSdkUtils.getResId(mContext, "R.drawable.nut_select_add_account_orange");
            btnConfim.setBackgroundResource(rid);
        }
    }
    @Override
    public void show() {
        super.show();
    }

    public abstract void onDismiss(String name);

    /**
     * From KitKat on, immersive-sticky mode hides the status and navigation bars and brings them
     * back only briefly after a swipe. Older versions fall back to low profile plus the fullscreen
     * and hide-navigation flags.
     */
    public void setHideVirtualKey(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
