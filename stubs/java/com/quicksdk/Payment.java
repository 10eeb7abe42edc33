/* Stand-in for the aggregator SDK's (QuickSDK) Payment: hands the order to the channel adapter. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Object adapter = QuickSDK.adapter("PayAdapter");
        if (adapter instanceof IPayAdapter) {
            ((IPayAdapter) adapter).pay(activity, orderInfo, roleInfo);
        } else if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "no channel adapter", "");
        }
    }
}
