// Stand-in for ByteDance's com.bytedance.ads.convert.event.ConvertReportHelper (not served): the
// ad-conversion reporter. No conversion service is here, so a purchase event is only logged.
package com.bytedance.ads.convert.event;

import android.util.Log;

public class ConvertReportHelper {
    public static void onEventPurchase(String contentType, String contentName, double amount, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d("convert", "purchase not reported (no conversion service): type=" + contentType + " name=" + contentName
                + " amount=" + amount + " number=" + contentNumber + " channel=" + paymentChannel
                + " currency=" + currency + " success=" + isSuccess + " currencyAmount=" + currencyAmount);
    }
}
