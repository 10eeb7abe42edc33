// Stand-in for the customer-service plugin's chat screen com.qk.plugin.customservice.view.ChatActivity
// (not served): opened by QKCustomService.goChatActivity and by QKNotification's notification. No chat
// service is here, so it shows who the chat is for and that no agent can be reached.
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomServiceBean bean = QKCustomService.getInstance().getCustomServiceBean();
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("在线客服\n" + (bean == null ? "未设置客服信息" : bean.toString()) + "\n\n客服服务未接入，暂时无法连接客服");
        setContentView(textView);
    }
}
