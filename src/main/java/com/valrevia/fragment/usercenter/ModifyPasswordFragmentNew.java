/*
 * Drives a password-reset screen where the phone number arrives from the hosting activity's intent
 * and is locked. The user requests a 6-character verification code and types a new password. Each
 * of the three fields has text and focus listeners that show its floating title and enable its
 * underline button, and every text change calls changeButtonColor so the confirm button is enabled
 * only while all three fields hold text. On confirm, onClicks runs checkText and a
 * letter-and-digit check before updatePassword posts to the change-password endpoint. On success
 * it saves the account, logs out and finishes the activity.
 */
package com.valrevia.fragment.usercenter;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevia.activity.TempActivty;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.QGEditText;

public class ModifyPasswordFragmentNew extends BaseFragment {

    private QGEditText qg_password_phone;//验证手机号
    private QGEditText qg_ed_passwords_identifying_code;//验证码
    private QGEditText qg_passward_newreset;//新密码
    private Button btn_yes;
    /**
     * Tapping this icon passes it and the new-password field to changeEyeState.
     */
    private ImageView modify_eye1;
    private Button qg_btn_password_get_identifying_code;
    /**
     * The three qg_line_* buttons get no click listener here; their enabled state only marks
     * whether the matching field has text and focus.
     */
    private Button qg_line_password_phone;
    private Button qg_line_password_logincode;
    private Button qg_line_newpassword;
    private TextView ed_title_phone;
    private TextView ed_title_phone_code;
    private TextView ed_title_new_reset_password;


    @Override
    protected void onRootViewInflated(View view) {
        initView(view);
    }

    private void initView(View view) {

        qg_password_phone = (QGEditText) findView("R.id.qg_password_phone");
        // The 11-character cap matches the exact-11 checks in onClicks and checkText.
        qg_password_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The field starts with whatever string the hosting activity put under the "extra" key.
        String phone = mActivity.getIntent().getStringExtra("extra");
        qg_password_phone.setText(phone);
        qg_ed_passwords_identifying_code = (QGEditText) findView("R.id.qg_ed_passwords_identifying_code");
        // Capped at 6 characters, the same exact length checkText demands.
        qg_ed_passwords_identifying_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        qg_passward_newreset = (QGEditText) findView("R.id.qg_passward_newreset");
        // Only the 20-character upper bound is enforced while typing; the 6-character minimum is
        // checked on submit.
        qg_passward_newreset.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        btn_yes = (Button) findView("R.id.qg_password_btn_yes");
        modify_eye1 = (ImageView) findView("R.id.qg_img_modify_password_eye");
        // With focus and the key listener removed, the phone field is display-only. Its text
        // changes only through setText, and its clear icon is hidden.
        qg_password_phone.getEt().setFocusableInTouchMode(false);
        qg_password_phone.getEt().setKeyListener(null);
        qg_password_phone.getEt().setFocusable(false);
        qg_password_phone.getClose().setVisibility(View.GONE);

        qg_line_password_phone = (Button) findView("R.id.qg_line_password_phone");
        qg_line_password_logincode = (Button) findView("R.id.qg_line_password_logincode");
        qg_line_newpassword = (Button) findView("R.id.qg_line_newpassword");
        qg_btn_password_get_identifying_code = (Button) findView("R.id.qg_btn_password_get_identifying_code");
        ed_title_phone = (TextView) findView("R.id.ed_title_phone");
        ed_title_phone_code = (TextView) findView("R.id.ed_title_phone_code");
        ed_title_new_reset_password = (TextView) findView("R.id.ed_title_new_reset_password");
        btn_yes.setOnClickListener(listener);
        modify_eye1.setOnClickListener(listener);
        qg_btn_password_get_identifying_code.setOnClickListener(listener);
        qg_btn_password_get_identifying_code.setEnabled(true);
        qg_password_phone.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ed_title_phone.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-hides the clear icon after every change, keeping the read-only look. An empty
                // phone disables the underline but leaves the code button enabled.
                qg_password_phone.getClose().setVisibility(View.GONE);
                if (qg_password_phone.getText().length() > 0) {
                    qg_line_password_phone.setEnabled(true);
                    qg_btn_password_get_identifying_code.setEnabled(true);
                } else {
                    qg_line_password_phone.setEnabled(false);
                }
                changeButtonColor();
            }
        });
        qg_password_phone.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean b) {
                // Losing focus always hides the title and disables the underline. Gaining focus
                // restores them only when text is present.
                if (!b) {
                    ed_title_phone.setVisibility(View.GONE);
                    qg_line_password_phone.setEnabled(false);
                } else {
                    if (qg_password_phone.getText().length() > 0) {
                        ed_title_phone.setVisibility(View.VISIBLE);
                        qg_line_password_phone.setEnabled(true);
                    }
                }
            }
        });

        qg_ed_passwords_identifying_code.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ed_title_phone_code.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (qg_ed_passwords_identifying_code.getText().length() > 0) {
                    qg_line_password_logincode.setEnabled(true);
                } else {
                    qg_line_password_logincode.setEnabled(false);
                }
                // Recomputes the confirm button after each code edit, as the other two fields do.
                changeButtonColor();
            }
        });

        qg_ed_passwords_identifying_code.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean b) {
                // Same focus rule as the phone field: hide on blur, restore on focus only if
                // non-empty.
                if (!b) {
                    ed_title_phone_code.setVisibility(View.GONE);
                    qg_line_password_logincode.setEnabled(false);
                } else {
                    if (qg_ed_passwords_identifying_code.getText().length() > 0) {
                        ed_title_phone_code.setVisibility(View.VISIBLE);
                        qg_line_password_logincode.setEnabled(true);
                    }
                }
            }
        });

        qg_passward_newreset.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ed_title_new_reset_password.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (qg_passward_newreset.getText().length() > 0) {
                    qg_line_newpassword.setEnabled(true);
                } else {
                    qg_line_newpassword.setEnabled(false);
                }
                // Keeps the confirm button in step with the password field's content.
                changeButtonColor();
            }
        });

        qg_passward_newreset.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean b) {
                if (!b) {
                    ed_title_new_reset_password.setVisibility(View.GONE);
                    qg_line_newpassword.setEnabled(false);
                } else {
                    if (qg_passward_newreset.getText().length() > 0) {
                        ed_title_new_reset_password.setVisibility(View.VISIBLE);
                        qg_line_newpassword.setEnabled(true);
                    }
                }
            }
        });
        mTitleBar.hideCloseIcon();
    }

    /**
     * Tests only for non-empty text; length and content rules wait for onClicks. For example, an
     * 11-digit phone, code "1" and password "a" enable the button, but the click is then rejected
     * by checkText.
     */
    public void changeButtonColor() {
        if (qg_password_phone.getText().length() > 0 && qg_ed_passwords_identifying_code.getText().length() > 0 && qg_passward_newreset.getText().length() > 0) {
            btn_yes.setEnabled(true);
        } else {
            btn_yes.setEnabled(false);
        }
    }


    @Override
    public void onClicks(int viewId) {
        // The three view-id tests are separate ifs, so each is checked on every click; the ids
        // differ, so one branch runs.
        if (viewId == btn_yes.getId()) {
            String bindPhone = qg_password_phone.getText().toString();
            String bindVerification = qg_ed_passwords_identifying_code.getText().toString();
            String newpassword = qg_passward_newreset.getText().toString();
            if (checkText(bindPhone, bindVerification, newpassword)) {
                // Runs only after checkText passes, so the length is already 6 to 20. Per its
                // toast, "abc123" passes and "123456" is rejected.
                if (!QGSdkUtils.containsLetterAndDigit(newpassword)) {
                    Toast.makeText(mActivity, "密码需要为6-20位，数字+字母组合", Toast.LENGTH_LONG).show();
                    return;
                }
                updatePassword(bindPhone, bindVerification, newpassword);
            }
        }
        if (viewId == modify_eye1.getId()) {
            changeEyeState(modify_eye1, qg_passward_newreset);
        }
        if (viewId == qg_btn_password_get_identifying_code.getId()) {//获取验证码
            String phoneNum = qg_password_phone.getText().toString();
            // A code is requested only for an 11-character phone; anything else shows the phone
            // toast.
            if (phoneNum != null && phoneNum.length() == 11) {
                requestIdentfyingCode(qg_ed_passwords_identifying_code, qg_btn_password_get_identifying_code, phoneNum, 6, 1);
            } else {
                showToast("请检查手机号~");
            }
        }

    }

    /**
     * Checks run in a fixed order: password length, then phone, then code. The first failure shows
     * its own toast and returns false. For example, password "abc12" (length 5) gives the length
     * toast even if the phone is wrong. A null phone or code skips its check.
     */
    private boolean checkText(String bindPhone, String bindVerification, String password) {
        if (password.length() < 6 || password.length() > 20) {
            showToast("R.string.toast_text_register_notice_length_error");
            return false;
        } else {
            if (bindPhone != null && bindPhone.length() != 11) {
                showToast("请检查手机号~");
                return false;
            }
            if (bindVerification != null && bindVerification.length() != 6) {
                showToast("请检查验证码~");
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getTitle() {
        // Returns a resource name as a string, in the same form as the findView arguments.
        return "R.string.qg_modifypsw_reset_password";
    }


    /**
     * 修改密码
     *
     * @param bindPhone
     * @param bindVerification
     * @param newpassword
     */
    public void updatePassword(String bindPhone, String bindVerification, final String newpassword) {
        // Precondition: DataManager must already hold a QGUserInfo under "userInfo", since its uid
        // is read with no null check.
        QGUserInfo data = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        // QGParameter gathers uid, phone, newPassword and code, and create() turns them into the
        // single string the request carries.
        String parameter = new QGParameter(mActivity).addParameter("uid", data.getUserdata()
                .getUid()).addParameter("phone", bindPhone).addParameter("newPassword", newpassword).addParameter("code", bindVerification).create();

        HttpRequest<String> request = new HttpRequest<String>() {

            @Override
            public void onSuccess(String bean) {
                try {
                    // Re-reads "userInfo" when the response arrives and stores its username with
                    // the new password before logging out. If any step throws, the remaining steps
                    // are skipped and no toast appears.
                    saveAccountInfo(((QGUserInfo) DataManager.getInstance().getData("userInfo")).getUserdata().getUsername(), newpassword);
                    showToast("修改成功");
                    NutLoginManager.getInstance().logout(mActivity);
                    // Result code 1 is set only when hosted by TempActivty; any other host is just
                    // finished.
                    if (mActivity instanceof TempActivty) {
                        getActivity().setResult(1);
                        mActivity.finish();
                    } else {
                        mActivity.finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                // Shows the server's message as given; the fields keep their contents so the user
                // can retry.
                showToast(msg);

            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/changePassword");
        // Dispatch goes through DataManager, which then calls onSuccess or onFailed above.
        DataManager.getInstance().requestHttp(request);
    }

    @Override
    protected String getRootName() {
        // Names the layout whose views initView looks up by their "R.id" strings.
        return "R.layout.qg_fragment_modify_password_new";//布局
    }

}
