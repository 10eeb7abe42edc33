package com.valrevia.manager;

import android.app.Activity;
import android.util.Log;

import com.valrevia.callback.QGCallBack;
import com.valrevia.callback.QGCreatOrderCallBack;
import com.valrevia.callback.checkCoinCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.WalletInfo;
import com.valrevia.net.HttpRequest;

/**
 * 支付管理 (结果走调用方给的 QGCallBack), 做法同 NutPayManager
 */
public class QGPayManager {

    private static QGPayManager instance;

    public QGCallBack mPayCallBack;
    public QGOrderInfo mOrderInfo;
    public QGRoleInfo mRoleInfo;
    private String voucherCode = "";
    private String orderID = "";

    private QGPayManager() {
    }

    public static QGPayManager getInstance() {
        if (instance == null) {
            instance = new QGPayManager();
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

    public void showPayView(final Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        mOrderInfo = orderInfo;
        mRoleInfo = roleInfo != null ? roleInfo : NutLoginManager.getInstance().getRoleInfo();
        mPayCallBack = callBack;
        voucherCode = "";
        orderID = "";
        NutPayManager.getInstance().checkSDKCoins(activity, String.valueOf(orderInfo.getAmount()), new checkCoinCallBack() {
            @Override
            public void onSuccess(WalletInfo info) {
                NutPayManager.startPayPage(activity);
            }

            @Override
            public void onFailed(String err) {
                if (mPayCallBack != null) {
                    mPayCallBack.onFailed(err);
                }
            }
        });
    }

    public void orderSDKCoins(final Activity activity, QGCallBack payCallBack, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String passOrTag,
                              String goodsName, String goodsPrice, String voucherCode, String voucherAmount, final String payTypeId,
                              String discountRate, final QGCreatOrderCallBack callBack) {
        if (payCallBack != null) {
            mPayCallBack = payCallBack;
        }
        String parameter = NutPayManager.orderParameter(activity, orderInfo, roleInfo, passOrTag, payTypeId, goodsName, goodsPrice,
                voucherCode, voucherAmount, discountRate);
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                orderID = NutPayManager.orderNo(data);
                callBack.onSuccess(data);
                String payParams = NutPayManager.payParams(data);
                if (!"true".equals(payParams)) {
                    // Not paid from the wallet: the order waits for the pay app its pay params name.
                    showPayViewFromSlider(activity, payParams, NutPayManager.parsePayType(payTypeId));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/createOrder");
        DataManager.getInstance().requestHttp(request);
    }

    public void orderSDKCoins(final Activity activity, QGCallBack payCallBack, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String from, int payType) {
        mOrderInfo = orderInfo;
        mRoleInfo = roleInfo != null ? roleInfo : NutLoginManager.getInstance().getRoleInfo();
        orderSDKCoins(activity, payCallBack, mOrderInfo, mRoleInfo, from, "", "", "", "", String.valueOf(payType), "", new QGCreatOrderCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(String response) {
                if ("true".equals(NutPayManager.payParams(response))) {
                    payResult().onSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                payResult().onFailed(message);
            }
        });
    }

    public void showPayViewFromSlider(Activity activity, String payParams, int payType) {
        Log.d("quickgame.pay", "pay " + payType + ": " + payParams);
        NutPayManager.openPay(activity, payParams);
        NutPayManager.checkOrder(activity, orderID, payResult());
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
}
