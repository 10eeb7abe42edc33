/* Stand-in for the aggregator SDK's (QuickSDK) channel contract: payment, handed to the channel. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
