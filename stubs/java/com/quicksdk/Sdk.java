/* Stand-in for the aggregator SDK's (QuickSDK) Sdk: hands init, exit and the lifecycle to the channel adapter. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Object adapter = QuickSDK.adapter("SdkAdapter");
        if (adapter instanceof ISdkAdapter) {
            ((ISdkAdapter) adapter).init(activity, productCode, productKey);
        } else if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed("no channel adapter", QuickSDK.CHANNEL_PACKAGE + "SdkAdapter");
        }
    }

    public void exit(Activity activity) {
        Object adapter = QuickSDK.adapter("SdkAdapter");
        if (adapter instanceof ISdkAdapter) {
            ((ISdkAdapter) adapter).exit(activity);
        }
    }

    private IActivityAdapter activityAdapter() {
        Object adapter = QuickSDK.adapter("ActivityAdapter");
        return adapter instanceof IActivityAdapter ? (IActivityAdapter) adapter : null;
    }

    public void onCreate(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IActivityAdapter adapter = activityAdapter();
        if (adapter != null) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
