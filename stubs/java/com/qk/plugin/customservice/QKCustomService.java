// Stand-in for the customer-service plugin's com.qk.plugin.customservice.QKCustomService (not
// served): keeps the CustomServiceBean and opens ChatActivity. InitManager calls it by reflection
// with an Activity argument, so goChatActivity takes an Activity.
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qk.plugin.customservice.view.ChatActivity;

public class QKCustomService {
    private static final QKCustomService INSTANCE = new QKCustomService();
    private CustomServiceBean customServiceBean;

    public static QKCustomService getInstance() {
        return INSTANCE;
    }

    public void setCustomServiceBean(CustomServiceBean bean) {
        customServiceBean = bean;
    }

    public CustomServiceBean getCustomServiceBean() {
        return customServiceBean;
    }

    public void goChatActivity(Activity activity) {
        Log.d("QKCustomService", "goChatActivity: " + customServiceBean);
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }
}
