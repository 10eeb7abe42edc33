// Stand-in for Volcengine's cloud-game message channel com.bytedance.vemsgchannel.api.VeMessageChannelClient
// (not served). No cloud-game client is connected here: a message is logged and not delivered.
package com.bytedance.vemsgchannel.api;

import android.util.Log;

public class VeMessageChannelClient {
    private static final VeMessageChannelClient INSTANCE = new VeMessageChannelClient();

    public static VeMessageChannelClient getInstance() {
        return INSTANCE;
    }

    /** Returns whether the message reached a client; always false, since none is connected. */
    public boolean sendMessageToClient(String message, boolean needAck, int timeoutMillis) {
        Log.w("vemsgchannel", "not connected, message not sent (ack=" + needAck + ", timeout=" + timeoutMillis + "ms): " + message);
        return false;
    }
}
