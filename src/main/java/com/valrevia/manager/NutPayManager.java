package com.valrevia.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valrevia.NutManager;
import com.valrevia.NutSdk;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.callback.PayCallback;
import com.valrevia.callback.QGCallBack;
import com.valrevia.callback.QGCreatOrderCallBack;
import com.valrevia.callback.checkCoinCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.WalletInfo;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;

import org.json.JSONObject;

/**
 * 支付管理: 打开收银台页面, 下单, 查钱包, 拉起支付, 回到收银台时查询订单。结果交给 mPayCallBack
 * (NutPayManager 用 NutSdk 的 PayCallback, QGPayManager 用调用方给的回调)
 */
public class NutPayManager {

    private static final String TAG = "quickgame.pay";
    private static NutPayManager instance;
    /** 拉起了支付应用、等玩家回到收银台再查询的订单所属的管理 */
    private static NutPayManager payAppManager;

    public QGOrderInfo mOrderInfo;
    public QGRoleInfo mRoleInfo;
    public PayCallback mPayCallBack;
    private String voucherCode = "";
    private String orderID = "";

    NutPayManager() {
    }

    public static NutPayManager getInstance() {
        if (instance == null) {
            instance = new NutPayManager();
        }
        return instance;
    }

    public QGOrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public QGRoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode == null ? "" : voucherCode;
    }

    /**
     * 最近一次下单得到的 SDK 订单号
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * 打开收银台 (用户中心的支付页面), 先取钱包信息供页面下单使用
     */
    public void showPayView(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo) {
        showPayView(activity, roleInfo, orderInfo, NutSdk.getInstance().getPayCallback());
    }

    public void showPayView(final Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, PayCallback payCallBack) {
        setOrder(orderInfo, roleInfo, payCallBack);
        voucherCode = "";
        orderID = "";
        checkSDKCoins(activity, String.valueOf(orderInfo.getAmount()), new checkCoinCallBack() {
            @Override
            public void onSuccess(WalletInfo info) {
                startPayPage(activity);
            }

            @Override
            public void onFailed(String err) {
                if (mPayCallBack != null) {
                    mPayCallBack.onFailed(err);
                }
            }
        });
    }

    private void setOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo, PayCallback payCallBack) {
        mOrderInfo = orderInfo;
        mRoleInfo = roleInfo != null ? roleInfo : NutLoginManager.getInstance().getRoleInfo();
        mPayCallBack = payCallBack;
    }

    /**
     * 页面下单: passOrTag 为支付密码, 或 "FROMNOPASS" 等免密标记
     */
    public void orderSDKCoins(final Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String passOrTag, String goodsName,
                              String goodsPrice, String voucherCode, String voucherAmount, final String payTypeId, String discountRate,
                              final QGCreatOrderCallBack callBack) {
        String parameter = orderParameter(activity, orderInfo, roleInfo, passOrTag, payTypeId, goodsName, goodsPrice,
                voucherCode, voucherAmount, discountRate);
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                orderID = orderNo(data);
                callBack.onSuccess(data);
                String payParams = payParams(data);
                if (!"true".equals(payParams)) {
                    // Not paid from the wallet: the order waits for the pay app its pay params name.
                    showPayViewFromSlider(activity, payParams, parsePayType(payTypeId));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/createOrder");
        DataManager.getInstance().requestHttp(request);
    }

    /**
     * 不经页面直接下单 (如版署包只有平台币支付时), 结果交给 PayCallback
     */
    public void orderSDKCoins(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String from, int payType) {
        orderSDKCoins(activity, NutSdk.getInstance().getPayCallback(), orderInfo, roleInfo, from, payType);
    }

    public void orderSDKCoins(Activity activity, PayCallback payCallBack, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String from, int payType) {
        setOrder(orderInfo, roleInfo, payCallBack);
        orderSDKCoins(activity, mOrderInfo, mRoleInfo, from, "", "", "", "", String.valueOf(payType), "", new QGCreatOrderCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(String response) {
                if ("true".equals(payParams(response))) {
                    payResult().onSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                payResult().onFailed(message);
            }
        });
    }

    /**
     * 查钱包 (余额、是否已设支付密码), 结果存入 "walletInfo"
     */
    public void checkSDKCoins(Activity activity, String amount, final checkCoinCallBack callBack) {
        String parameter = new QGParameter(activity)
                .addParameter("uid", NutManager.getUID())
                .addParameter("amount", amount)
                .create();
        HttpRequest<WalletInfo> request = new HttpRequest<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/getWalletInfo");
        DataManager.getInstance().requestHttp(request, "walletInfo");
    }

    /**
     * 用下单得到的支付参数 (支付链接) 拉起支付; 订单在玩家回到收银台时查询 (queryOrderOnReturn),
     * 没有应用能打开支付链接时立即查询
     */
    public void showPayViewFromSlider(Activity activity, String payParams, int payType) {
        Log.d(TAG, "pay " + payType + ": " + payParams);
        payAppManager = this;
        if (!openPay(activity, payParams)) {
            queryOrderOnReturn(activity);
        }
    }

    /**
     * 玩家回到收银台: 查询留在支付应用里的订单, 结果交给该订单的回调
     */
    public static void queryOrderOnReturn(Activity activity) {
        NutPayManager manager = payAppManager;
        payAppManager = null;
        if (manager != null) {
            checkOrder(activity, manager.orderID, manager.payResult());
        }
    }

    private QGCallBack payResult() {
        return new QGCallBack() {
            @Override
            public void onSuccess() {
                Constant.isPaySuccess = true;
                if (mPayCallBack != null) {
                    mPayCallBack.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                Constant.isPaySuccess = false;
                if (mPayCallBack != null) {
                    mPayCallBack.onFailed(msg);
                }
            }
        };
    }

    static String orderParameter(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String passOrTag, String payTypeId,
                                 String goodsName, String goodsPrice, String voucherCode, String voucherAmount, String discountRate) {
        QGParameter parameter = new QGParameter(activity)
                .addParameter("uid", NutManager.getUID())
                .addParameter("orderSubject", orderInfo.getOrderSubject())
                .addParameter("productOrderNo", orderInfo.getProductOrderId())
                .addParameter("amount", orderInfo.getAmount())
                .addParameter("extrasParams", orderInfo.getExtrasParams())
                .addParameter("payType", payTypeId)
                .addParameter("tradeType", "")
                .addParameter("password", passOrTag)
                .addParameter("goodsName", goodsName)
                .addParameter("goodsPrice", goodsPrice)
                .addParameter("voucherCode", voucherCode)
                .addParameter("voucherAmount", voucherAmount)
                .addParameter("discountRate", discountRate);
        if (roleInfo != null) {
            parameter.addParameter("serverName", roleInfo.getServerName())
                    .addParameter("serverId", roleInfo.getServerId())
                    .addParameter("roleName", roleInfo.getRoleName())
                    .addParameter("roleId", roleInfo.getRoleId())
                    .addParameter("roleLevel", roleInfo.getRoleLevel());
        }
        return parameter.create();
    }

    static void startPayPage(Activity activity) {
        Intent intent = new Intent(activity, GameSliderBarActivityV2.class);
        intent.putExtra("showGift", "payment");
        activity.startActivity(intent);
    }

    static boolean openPay(Activity activity, String payUrl) {
        if (TextUtils.isEmpty(payUrl)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "no app for " + payUrl + ": " + e);
            return false;
        }
    }

    /**
     * 查询订单: 已支付 → onSuccess, 否则 onFailed("订单未支付")
     */
    static void checkOrder(Activity activity, String orderNo, final QGCallBack result) {
        if (TextUtils.isEmpty(orderNo)) {
            result.onFailed("订单未支付");
            return;
        }
        String parameter = new QGParameter(activity).addParameter("orderNo", orderNo).create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (new JSONObject(data).optInt("payStatus") == 1) {
                        result.onSuccess();
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "queryOrder: " + e);
                }
                result.onFailed("订单未支付");
            }

            @Override
            public void onFailed(int code, String message) {
                result.onFailed(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/queryOrder");
        DataManager.getInstance().requestHttp(request);
    }

    static String orderNo(String response) {
        try {
            return new JSONObject(response).optString("orderNo");
        } catch (Exception e) {
            return "";
        }
    }

    static int parsePayType(String payTypeId) {
        try {
            return Integer.parseInt(payTypeId);
        } catch (Exception e) {
            return 0;
        }
    }

    static String payParams(String response) {
        try {
            return new JSONObject(response).optString("payParams");
        } catch (Exception e) {
            return "";
        }
    }
}
