package com.quicksdk.apiadapter.quickgame;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.valrevia.QGManager;
import com.valrevia.callback.QGCallBack;
import com.valrevia.entity.QGOrderInfo;

/**
 * Turns the aggregator's order into a channel SDK payment, and its result into PayNotifier calls.
 */
public class PayAdapter implements IPayAdapter {

    private static final PayAdapter INSTANCE = new PayAdapter();

    public static PayAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setProductOrderId(orderInfo.getCpOrderID());
        qgOrderInfo.setOrderSubject(orderInfo.getGoodsName());
        // The game's amount is a float widened to double (19.99f is 19.98999977...): rounded to the
        // fen, since cutting after two decimals would order one fen less.
        qgOrderInfo.setAmount(Math.round(orderInfo.getAmount() * 100) / 100.0);
        qgOrderInfo.setCount(orderInfo.getCount());
        qgOrderInfo.setExtrasParams(orderInfo.getExtrasParams());
        QGManager.pay(activity, UserAdapter.qgRoleInfo(gameRoleInfo), qgOrderInfo, new QGCallBack() {
            @Override
            public void onSuccess() {
                QuickSDK.getInstance().getPayNotifier().onSuccess(QGManager.getSDKOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), msg, "");
            }
        });
    }
}
