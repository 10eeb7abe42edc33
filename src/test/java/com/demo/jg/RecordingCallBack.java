package com.demo.jg;

import com.valrevia.callback.ExitCallback;
import com.valrevia.callback.QGCallBack;

/** Records what the SDK answers a game's QGCallBack or ExitCallback: "success" or "failed:<message>". */
public class RecordingCallBack implements QGCallBack, ExitCallback {

    public final StringBuilder result = new StringBuilder();

    @Override
    public void onSuccess() {
        result.append("success");
    }

    @Override
    public void onFailed(String msg) {
        result.append("failed:").append(msg);
    }

    @Override
    public String toString() {
        return result.toString();
    }
}
