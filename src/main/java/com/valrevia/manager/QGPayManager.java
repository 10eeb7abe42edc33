package com.valrevia.manager;

import android.app.Activity;

import com.valrevia.callback.PayCallback;
import com.valrevia.callback.QGCreatOrderCallBack;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;

/**
 * 支付管理, 同 NutPayManager, 结果走调用方给的回调
 */
public class QGPayManager extends NutPayManager {

    private static QGPayManager instance;

    private QGPayManager() {
    }

    public static QGPayManager getInstance() {
        if (instance == null) {
            instance = new QGPayManager();
        }
        return instance;
    }

    public void orderSDKCoins(Activity activity, PayCallback payCallBack, QGOrderInfo orderInfo, QGRoleInfo roleInfo, String passOrTag,
                              String goodsName, String goodsPrice, String voucherCode, String voucherAmount, String payTypeId,
                              String discountRate, QGCreatOrderCallBack callBack) {
        if (payCallBack != null) {
            mPayCallBack = payCallBack;
        }
        orderSDKCoins(activity, orderInfo, roleInfo, passOrTag, goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId,
                discountRate, callBack);
    }
}
