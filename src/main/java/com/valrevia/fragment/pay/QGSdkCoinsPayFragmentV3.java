/*
 * Runs the wallet-coin payment screen, where the user types a six-digit pay password and the order
 * is placed as soon as the sixth digit arrives. initView reads the launch source, pay type and
 * amount from the intent and from shared DataManager data, formats the amount and balance for
 * display, and connects a text watcher to toOrder. toOrder either hands the password to
 * SliderBarV3Manager and closes, or starts an 800 ms watchdog and calls orderSDKCoins, which posts
 * a createOrder request. Success sets the static Constant pay flags, calls the plugin hook,
 * notifies the slider page and finishes the activity. Failure clears the field and shows one of
 * three dialogs, chosen by error code.
 */
package com.valrevia.fragment.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valrevia.NutManager;
import com.valrevia.NutSdk;
import com.valrevia.QGConfig;
import com.valrevia.callback.QGCreatOrderCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.PayInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.entity.WalletInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutPayManager;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.manager.QGPayManager;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.plugin.PluginManager;
import com.valrevia.plugin.PluginNode;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.AlertDialog;
import com.valrevia.view.CustomPasswordEditText;
import com.valrevia.view.LoadingDialog;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QGSdkCoinsPayFragmentV3 extends BaseFragment {

    private TextView sdkCoinBalance;//钱包余额
    private TextView sdkBalance;
    /**
     * Blocks a second order while one is pending. toOrder sets it before any request. The
     * orderSDKCoins callbacks, the failure callbacks of checkPass and createOrder, and the
     * exception path in toOrder clear it.
     */
    private boolean isOrdering = false;
    private TextView sdkCoinForget;
    /**
     * Pay type id taken from the intent, defaulting to 173. It picks which payTypes entry is
     * scanned and which wallet figure is shown, and it is sent as payType with the order.
     */
    private int payType = 0;
    /**
     * Holds the price read in initView, either the slider intent extra or PayInfo.payPrice.
     * realAmount below is the figure rendered in sdkCoinAmount.
     */
    float amount = 0.00f;
    float realAmount = 0.00f;
    /**
     * Read once when the fragment is constructed. showLimitDiaLog uses it to check the guest flag.
     */
    QGUserInfo info = (QGUserInfo) DataManager.getInstance().getData("userInfo");
    private CustomPasswordEditText passWordEditText;
    private TextView sdkCoinAmount;
    private List<InitData.Paytypes> payTypes;
    private String from;
    /**
     * Created at construction with mActivity as it is at that moment. toOrder replaces it with a
     * fresh dialog before each non-slider order, and the callbacks dismiss it.
     */
    LoadingDialog loadingDialog = new LoadingDialog(mActivity);
    /**
     * Activity result set when the user takes the left button of the limit dialog, just before the
     * activity finishes.
     */
    private static final int PAY_LIMIT=-2;
    private CountDownTimer countDownTimer;
    /**
     * Set by the orderSDKCoins failure callbacks, so the watchdog in toOrder does not finish the
     * activity underneath an error dialog.
     */
    private boolean paymentFinished=false;


    @Override
    protected void onRootViewInflated(View rootView) {
        initView(rootView);
        mTitleBar.hideCloseIcon();
    }

    public void initView(View v) {
        // Resets the static pay outcome for this screen. payStatus is 0 before an order, 1 after
        // success and 2 after a failure callback.
        Constant.isPaySuccess=false;
        Constant.payStatus=0;
        passWordEditText = (CustomPasswordEditText) findView("R.id.qg_sdkcoins_edit");
        sdkCoinAmount = (TextView) findView("R.id.qg_sdkcoins_amount");
        sdkCoinForget = (TextView) findView("R.id.qg_sdkcoins_forgetPassword");
        sdkCoinBalance = (TextView) findView("R.id.qg_sdkcoins_balance");
        sdkBalance = (TextView) findView("R.id.qg_balance");
        // A value equal to "Slider" switches both the amount source here and the order path in
        // toOrder.
        from = this.mActivity.getIntent().getStringExtra("from");
        passWordEditText.setCursorVisible(true);
        payTypes = ((InitData) DataManager.getInstance().getData("initData")).getPaytypes();
        payType = this.mActivity.getIntent().getIntExtra("payType", 173);

        if (from != null && from.equals("Slider")) {

            // Slider launches carry the amount as a double extra, defaulting to 1.0 if it is
            // missing. Other launches parse PayInfo.payPrice, which must be a numeric string or
            // parseFloat throws.
            sliderAmount = this.mActivity.getIntent().getDoubleExtra("amount", 1.00f);
            amount = (float) sliderAmount;
        } else {
            amount = Float.parseFloat(PayInfo.payPrice);


        }
        // Each loop scans payTypes for the selected id, and a match sets realAmount from
        // PayInfo.payPrice. With no matching entry, or with any other pay type, realAmount stays 0
        // and the amount shows as 0.00.
        if (payType == 173) {

            for (int i = 0; i < payTypes.size(); i++) {
                if (payTypes.get(i).getPaytypeid() == 173) {
                    BigDecimal rate = new BigDecimal(payTypes.get(i).getRebate().getRate());
                    BigDecimal amount1 = new BigDecimal(amount);
                    //实际支付金额 用来显示金额的变量
                    realAmount = Float.parseFloat(PayInfo.payPrice);

                }

            }

        }
        if (payType == 244) {

            for (int i = 0; i < payTypes.size(); i++) {
                if (payTypes.get(i).getPaytypeid() == 244) {
                    BigDecimal rate = new BigDecimal(payTypes.get(i).getRebate().getRate());
                    BigDecimal amount1 = new BigDecimal(amount);
                    //实际支付金额 用来显示金额的变量
                    realAmount = Float.parseFloat(PayInfo.payPrice);

                }

            }

        }
        // The currency format follows the device's default locale, and only a ¥ sign is removed.
        // Example: realAmount 12.5 under zh_CN formats as "¥12.50", which becomes "12.50". A
        // different currency sign would remain.
        Double amountDouble = (double) realAmount;
        NumberFormat usFormat = NumberFormat.getCurrencyInstance();

        String formattedAmount = usFormat.format(amountDouble);


        sdkCoinAmount.setTextSize(32);
        sdkCoinAmount.setText(formattedAmount.replace("¥", ""));
        // Pay type 248 overwrites the text set above. Both sdkCoinAmount and sdkBalance show
        // PayInfo.payPrice formatted as currency, and both drop to text size 24 from the 32 set
        // earlier.
        if (payType == 248) {
            double balance = ((WalletInfo) DataManager.getInstance().getData("walletInfo")).getBalance();
            Double amount = Double.valueOf(PayInfo.payPrice);
            Double balance2 = Double.valueOf(PayInfo.payPrice);


            NumberFormat usFormat1 = NumberFormat.getCurrencyInstance();
            String formattedAmount1 = usFormat1.format(balance2);
            NumberFormat usFormat2 = NumberFormat.getCurrencyInstance();
            String formattedBalance = usFormat2.format(amount);
            android.util.Log.d("formattedBalance",formattedBalance);
            sdkCoinAmount.setText("" + formattedBalance.replace("¥", ""));

            sdkBalance.setText(formattedAmount1.replace("¥", ""));


            sdkCoinAmount.setTextSize(24);
            sdkBalance.setTextSize(24);


        }

        // Only afterTextChanged acts: once the field holds six characters, the password goes to
        // toOrder. Clearing the field with setText("") fires it too, but at length 0, so no order
        // follows.
        passWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 6) {
                    toOrder(s.toString());
                }
            }
        });
        // Pay type 173 shows the wallet's getAmount value, while 244 and 248 show getBalance. For
        // any other type sdkCoinBalance keeps its layout text. Example: a balance of 30.0 under
        // zh_CN shows "余额(¥30.00)", with the ¥ kept here.
        WalletInfo data = (WalletInfo) DataManager.getInstance().getData("walletInfo");

        if (payType == 173) {
            double balance = ((WalletInfo) DataManager.getInstance().getData("walletInfo")).getAmount();
            Double amount = balance;
            NumberFormat usFormat1 = NumberFormat.getCurrencyInstance();
            String formattedWallet = usFormat1.format(amount);
            sdkCoinBalance.setText("余额(" + formattedWallet + ")");
        } else if (payType == 244 || payType == 248) {

            WalletInfo data1 = (WalletInfo) DataManager.getInstance().getData("walletInfo");

            double balance = ((WalletInfo) DataManager.getInstance().getData("walletInfo")).getBalance();

            Double amount = balance;

            NumberFormat usFormat1 = NumberFormat.getCurrencyInstance();

            String formattedWallet = usFormat1.format(amount);
            sdkCoinBalance.setText("余额(" + formattedWallet + ")");
        }
        sdkCoinForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds QGSetPayPasswordFragmentV3 through QGFragmentManager for this activity.
                QGFragmentManager.getInstance(mActivity).add(new QGSetPayPasswordFragmentV3());
            }
        });
        // The numeric keypad and the six-character LengthFilter make the watcher's six-character
        // trigger reachable and stop input from going past it.
        passWordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        passWordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passWordEditText.setFocusable(true);
        passWordEditText.setFocusableInTouchMode(true);
        passWordEditText.requestFocus();
        // The keyboard is raised by a toggle, by an explicit show for the field and by an
        // always-visible window mode, so the screen opens with it up.
        InputMethodManager inputMethodManager = (InputMethodManager) passWordEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(passWordEditText, 0);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Written only on the Slider path of initView, where it is narrowed to float for amount.
     */
    double sliderAmount;

    /**
     * Two paths keyed on from. The slider path passes the password to
     * SliderBarV3Manager.completePayPassword and finishes at once, making no request here and
     * leaving isOrdering set. The other path starts the watchdog and then calls orderSDKCoins.
     */
    private void toOrder(String password) {
        if (from != null && from.equals("Slider")) {
            if (!isOrdering) {
                isOrdering = true;
                SliderBarV3Manager.getInstance(mActivity).completePayPassword(password);
                mActivity.finish();
            }
        } else {
            if (!isOrdering) {
                isOrdering = true;
                try {
                    loadingDialog = new LoadingDialog(mActivity);
                    // Non-slider watchdog: after 800 ms the activity is closed only if no request
                    // is still in flight and no failure callback has set paymentFinished. A slow
                    // answer is therefore still delivered to an open activity.
                    countDownTimer = new CountDownTimer(800, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {}

                        @Override
                        public void onFinish() {
                            if (!paymentFinished && !isOrdering) {
                                mActivity.finish();
                            }
                        }
                    };
                    countDownTimer.start();
                    orderSDKCoins(password);


                } catch (Exception e) {
                    e.printStackTrace();
                    isOrdering = false;
                }


            }
        }
    }

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_sdkcoins_pay_layout_v3";
    }

    @Override
    protected String getTitle() {
        return "R.string.qg_sdkcoin_pay";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment always finishes its host activity as well.
        mActivity.finish();
    }


    public void orderSDKCoins(String pwd) {
        // The pay callback decides which manager supplies order and role info, as in QGManager:
        // NutPayManager when it is set, QGPayManager otherwise. Both post to the same createOrder
        // endpoint.
        if (NutSdk.getInstance().getPayCallback() != null) {
            // Order subject, product order number, amount and extrasParams come from the manager's
            // order info, and the server and role fields come from its role info. tradeType is
            // sent empty, and roleLevel becomes a string by concatenation.
            String parameter = new QGParameter(mActivity)
                    .addParameter("uid", NutManager.getUID())
                    .addParameter("orderSubject", NutPayManager.getInstance().getOrderInfo().getOrderSubject())
                    .addParameter("productOrderNo", NutPayManager.getInstance().getOrderInfo().getProductOrderId())
                    .addParameter("amount", NutPayManager.getInstance().getOrderInfo().getAmount())
                    .addParameter("payType", payType)
                    .addParameter("tradeType", "")
                    .addParameter("password", pwd)
                    .addParameter("voucherCode", NutPayManager.getInstance().getVoucherCode())
                    .addParameter("extrasParams", NutPayManager.getInstance().getOrderInfo().getExtrasParams())
                    .addParameter("serverName", NutPayManager.getInstance().getRoleInfo().getServerName())
                    .addParameter("serverId", NutPayManager.getInstance().getRoleInfo().getServerId())
                    .addParameter("roleName", NutPayManager.getInstance().getRoleInfo().getRoleName())
                    .addParameter("roleId", NutPayManager.getInstance().getRoleInfo().getRoleId())
                    .addParameter("roleLevel", "" + NutPayManager.getInstance().getRoleInfo().getRoleLevel())
                    .create();
            HttpRequest<String> request = new HttpRequest<String>() {
                @Override
                public void onSuccess(String s) {
                    // payStatus 1 marks success. The field is cleared through runOnUiThread, and
                    // that clear fires the watcher at length 0, which orders nothing.
                    Constant.isPaySuccess=true;
                    Constant.payStatus=1;
                    mActivity.runOnUiThread(() -> passWordEditText.setText(""));


                    // The BEFOER_CHANNEL_PAY plugin hook receives the uid, the whole order info,
                    // its extrasParams and its amount. It runs before the game callback and before
                    // the slider notification.
                    PluginManager.getInstance().callPlugin(
                            PluginNode.BEFOER_CHANNEL_PAY,
                            mActivity,
                            NutManager.getUID(),
                            NutPayManager.getInstance().getOrderInfo(),
                            NutPayManager.getInstance().getOrderInfo().getExtrasParams(),
                            NutPayManager.getInstance().getOrderInfo().getAmount()
                    );
                    String ttGame = QGConfig.getMetaData(mActivity, "tt_appid");
                    ttGame.equals("0");
                    loadingDialog.dismiss();
                    isOrdering = false;
                    // Only this branch reports success to the game's pay callback. The
                    // QGPayManager branch below skips this call.
                    NutSdk.getInstance().getPayCallback().onSuccess();
                    // The slider page receives
                    // {"action":"checkPaymentResult","params":{"payStatus":1}} through callJsFunc.
                    // isToPay is cleared only if the JSON builds, while the slider manager's
                    // isOrdering is cleared either way before the activity finishes.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("action", "checkPaymentResult");
                        JSONObject params = new JSONObject();
                        params.put("payStatus",1);
                        data.put("params",params);
                        SliderBarV3Manager.getInstance(getActivity()).callJsFunc(data);
                        SliderBarV3Manager.getInstance(getActivity()).isToPay = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SliderBarV3Manager.getInstance(getActivity()).isOrdering =false;
                    mActivity.finish();

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // The slider flag, the static flags (payStatus 2), the field, the dialog and
                    // this fragment's isOrdering are all reset first, so the next six digits can
                    // order again.
                    SliderBarV3Manager.getInstance(getActivity()).isOrdering =false;
                    Constant.isPaySuccess=false;
                    Constant.payStatus=2;
                    passWordEditText.setText("");
                    loadingDialog.dismiss();
                    isOrdering = false;

                    // && binds tighter than ||, so this reads as 50006 to 50010, or else 50012.
                    // Examples: 50008 or 50012 opens the limit dialog, 50011 opens the password
                    // dialog with forget and retry, and 50005 or 50013 opens the generic retry
                    // dialog.
                    if (errorCode >= 50006 && errorCode <= 50010 || errorCode == 50012) {
                        showLimitDiaLog(errorCode, msg);
                    } else if (errorCode == 50011) {
                        showPassWordErroDialog(mActivity, msg);
                    } else {
                        showErroDialog(msg);
                    }

                    // Marking paymentFinished and cancelling the timer keeps the watchdog from
                    // finishing the activity under the dialog just shown.
                    paymentFinished=true;
                    countDownTimer.cancel();
                }
            }
                    .addParameter(parameter)
                    .post()
                    .setUrl(Constant.HOST + "/v1/auth/createOrder");

            DataManager.getInstance().requestHttp(request);

        } else {
            // Same request as the first branch, but order, role and voucher data come from
            // QGPayManager, because NutSdk has no pay callback set.
            String parameter = new QGParameter(mActivity)
                    .addParameter("uid", NutManager.getUID())
                    .addParameter("orderSubject", QGPayManager.getInstance().getOrderInfo().getOrderSubject())
                    .addParameter("productOrderNo", QGPayManager.getInstance().getOrderInfo().getProductOrderId())
                    .addParameter("amount", QGPayManager.getInstance().getOrderInfo().getAmount())
                    .addParameter("payType", payType)
                    .addParameter("tradeType", "")
                    .addParameter("password", pwd)
                    .addParameter("voucherCode", QGPayManager.getInstance().getVoucherCode())
                    .addParameter("extrasParams", QGPayManager.getInstance().getOrderInfo().getExtrasParams())
                    .addParameter("serverName", QGPayManager.getInstance().getRoleInfo().getServerName())
                    .addParameter("serverId", QGPayManager.getInstance().getRoleInfo().getServerId())
                    .addParameter("roleName", QGPayManager.getInstance().getRoleInfo().getRoleName())
                    .addParameter("roleId", QGPayManager.getInstance().getRoleInfo().getRoleId())
                    .addParameter("roleLevel", "" + QGPayManager.getInstance().getRoleInfo().getRoleLevel())
                    .create();
            HttpRequest<String> request = new HttpRequest<String>() {
                @Override
                public void onSuccess(String s) {
                    Constant.isPaySuccess=true;
                    Constant.payStatus=1;
                    mActivity.runOnUiThread(() -> passWordEditText.setText(""));

                    PluginManager.getInstance().callPlugin(
                            PluginNode.BEFOER_CHANNEL_PAY,
                            mActivity,
                            NutManager.getUID(),
                            QGPayManager.getInstance().getOrderInfo(),
                            QGPayManager.getInstance().getOrderInfo().getExtrasParams(),
                            QGPayManager.getInstance().getOrderInfo().getAmount()
                    );
                    String ttGame = QGConfig.getMetaData(mActivity, "tt_appid");
                    ttGame.equals("0");
                    loadingDialog.dismiss();
                    isOrdering = false;
                    // Unlike the NutPayManager branch, no game pay callback is invoked here. The
                    // slider page still gets payStatus 1, and the activity finishes.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("action", "checkPaymentResult");
                        JSONObject params = new JSONObject();
                        params.put("payStatus",1);
                        data.put("params",params);
                        SliderBarV3Manager.getInstance(getActivity()).callJsFunc(data);
                        SliderBarV3Manager.getInstance(getActivity()).isToPay = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SliderBarV3Manager.getInstance(getActivity()).isOrdering =false;
                    mActivity.finish();

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    SliderBarV3Manager.getInstance(getActivity()).isOrdering =false;
                    Constant.isPaySuccess=false;
                    Constant.payStatus=2;
                    passWordEditText.setText("");
                    loadingDialog.dismiss();
                    isOrdering = false;

                    // Same error-code dispatch as the first branch: codes 50006 to 50010 or 50012,
                    // then 50011, then everything else.
                    if (errorCode >= 50006 && errorCode <= 50010 || errorCode == 50012) {
                        showLimitDiaLog(errorCode, msg);
                    } else if (errorCode == 50011) {
                        showPassWordErroDialog(mActivity, msg);
                    } else {
                        showErroDialog(msg);
                    }

                    paymentFinished=true;
                    countDownTimer.cancel();
                }
            }
                    .addParameter(parameter)
                    .post()
                    .setUrl(Constant.HOST + "/v1/auth/createOrder");

            DataManager.getInstance().requestHttp(request);

        }

    }

    /**
     * Posts only the password to checkPytPass and goes on to createOrder with the same password
     * only on success, so a rejected password places no order. On failure it shows a toast, sets
     * payStatus to 2, clears isOrdering and empties the field.
     */
    public void checkPass(String pass) {
        String parameter = new QGParameter(mActivity)
                .addParameter("password", pass)
                .create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                createOrder(pass);
                Log.e("nutgame", "success");
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Constant.isPaySuccess=false;
                Constant.payStatus=2;
                isOrdering = false;
                loadingDialog.dismiss();
                Toaster.showShort("支付密码不正确");
                passWordEditText.setText("");
                Log.e("nutgame", "failed");


            }
        }
                .addParameter(parameter)
                .post()
                .setUrl(Constant.HOST + "/v1/auth/checkPytPass");

        DataManager.getInstance().requestHttp(request);
    }

    /**
     * Passes NutPayManager's stored order and role info, together with the static PayInfo goods,
     * voucher, pay type and discount fields, to NutPayManager.orderSDKCoins. Results come back
     * through the QGCreatOrderCallBack.
     */
    private void createOrder(String pass) {


        NutPayManager.getInstance().orderSDKCoins(mActivity,
                NutPayManager.getInstance().mOrderInfo,
                NutPayManager.getInstance().mRoleInfo,
                pass,
                PayInfo.goodsName,
                PayInfo.goodsPrice,
                PayInfo.voucherCode,
                PayInfo.voucherAmount,
                PayInfo.payTypeId,
                PayInfo.discountRate,
                new QGCreatOrderCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Constant.isPaySuccess=true;
                        Constant.payStatus=1;
                        loadingDialog.dismiss();

                        // 接收请求结果
                        try {
                            // The response must be JSON containing a payParams string. Only the
                            // exact value "true" finishes the activity and reports payStatus 1 to
                            // the slider page; any other value leaves the screen open. A missing
                            // key or a non-JSON body becomes a RuntimeException.
                            JSONObject parameters = new JSONObject(response);
                            String payParams = parameters.getString("payParams");
                            if (payParams.equals("true")) {
                                getActivity().finish();

                                SliderBarV3Manager.getInstance(getActivity()).isToPay = false;
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("action", "checkPaymentResult");
                                    JSONObject params = new JSONObject();
                                    params.put("payStatus",1);
                                    data.put("params",params);
                                    SliderBarV3Manager.getInstance(getActivity()).callJsFunc(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }


                    }

                    @Override
                    public void onFailed(String message) {
                        // Reports payStatus 2 to the slider page with the same message shape as
                        // success and clears isToPay. The activity stays open with the field as
                        // typed.
                        Constant.isPaySuccess=false;
                        Constant.payStatus=2;
                        isOrdering = false;
                        loadingDialog.dismiss();
                        SliderBarV3Manager.getInstance(getActivity()).isToPay = false;
                        JSONObject data = new JSONObject();
                        try {
                            data.put("action", "checkPaymentResult");
                            JSONObject params = new JSONObject();
                            params.put("payStatus",2);
                            data.put("params",params);
                            SliderBarV3Manager.getInstance(getActivity()).callJsFunc(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The no-argument success overload does nothing in this flow.
                    @Override
                    public void onSuccess() {

                    }
                });

    }

    /**
     * erroRight stays empty except for code 50007 from a guest user (getIsGuest() == 1) or code
     * 50012. Code 50012 also replaces the server message with a fixed text.
     */
    public void showLimitDiaLog(int code, String erroMsg) {
        String erroRight = "";
        if (code == 50007 && info.getUserdata().getIsGuest() == 1) {
            erroRight = "个人中心";
        }
        if (code == 50012) {
            erroMsg = "根据相关规定未实名账号不能使用支付服务,请前往个人中心进行实名认证.";
            erroRight = "个人中心";
        }
        AlertDialog alert = new AlertDialog(mActivity, null, "防沉迷提示", erroMsg, erroRight, "") {
            @Override
            public void onDismiss() {
                // When AlertDialog calls onDismiss, "防沉迷支付管控" is reported as a failure to
                // NutPayManager's pay callback.
                NutPayManager.getInstance().mPayCallBack.onFailed("防沉迷支付管控");
            }
        };
        alert.setClickListener(new AlertDialog.onClick() {
            @Override
            public void onLeftClick() {
                alert.dismiss();
                // The activity result -2 marks this exit, and the activity finishes right after.
                mActivity.setResult(QGSdkCoinsPayFragmentV3.PAY_LIMIT);
                mActivity.finish();
            }

            @Override
            public void onRightClick() {
                alert.dismiss();
            }
        });
        alert.show();

    }

    public void showErroDialog(String msg) {
        // Generic error dialog with the label "重试". Left, right and dismiss all empty the password
        // field, so the six-digit trigger starts fresh.
        AlertDialog alertDialog = new AlertDialog(mActivity, null, "提示", msg, "重试", "") {
            @Override
            public void onDismiss() {
                passWordEditText.setText("");
            }
        };
        alertDialog.setClickListener(new AlertDialog.onClick() {
            @Override
            public void onLeftClick() {
                passWordEditText.setText("");
                alertDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                passWordEditText.setText("");
                alertDialog.dismiss();
            }
        });
        // Dialog.show() throws WindowManager.BadTokenException when the activity's window is gone,
        // for example after the activity has finished. Here the exception is logged instead of
        // propagated.
        try {
            alertDialog.show();
        } catch (Exception e) {
            Log.e("nutgame", "showErroDialog: " + e.getMessage());
        }
    }

    /**
     * A plain Dialog in a fullscreen style, with its layout, style and views looked up by name
     * through QGSdkUtils.getResId. Tapping outside cancels it without clearing the field, while
     * both buttons clear the field.
     */
    public void showPassWordErroDialog(Activity mContext, String msg) {
        View layoutView = mContext.getLayoutInflater().inflate(QGSdkUtils.getResId(mContext, "R.layout.qg_sdk_paypassworderro_dialog"), null, false);
        int style = QGSdkUtils.getResId(mContext, "R.style.qg_dialog_style_fullscreen");
        Dialog dialog = new Dialog(mContext, style);
        dialog.setContentView(layoutView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView erroMsg = layoutView.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_sdk_pay_erro_message"));

        erroMsg.setText(msg);
        TextView forgetBtn = layoutView.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_sdk_pay_erro_forget"));
        TextView retryBtn = layoutView.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_sdk_pay_erro_retry"));
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWordEditText.setText("");
                dialog.dismiss();
                // The forgot path adds QGSetPayPasswordFragment, not the V3 fragment that the
                // sdkCoinForget link in initView opens.
                QGFragmentManager.getInstance(mActivity).add(new QGSetPayPasswordFragment());
            }
        });
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWordEditText.setText("");
                dialog.dismiss();
            }
        });

    }
}
