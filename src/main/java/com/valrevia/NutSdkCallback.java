/*
 * Front for registering SDK callbacks that forwards each listener into the NutSdk singleton. The
 * init, login, logout, exit and pay setters wrap the caller's listener in an anonymous forwarder
 * and store the wrapper in NutSdk, so events read from NutSdk reach the caller's object. The
 * switch-account listener is not wrapped: it is stored here and in NutSdk. The two exitDialog
 * overloads start the exit flow with either kind of exit listener.
 */
package com.valrevia;

import android.app.Activity;

import com.valrevia.callback.ExitCallback;
import com.valrevia.callback.InitCallback;
import com.valrevia.callback.LoginCallback;
import com.valrevia.callback.LogoutCallback;
import com.valrevia.callback.PayCallback;
import com.valrevia.callback.QGCallBack;
import com.valrevia.callback.SwitchAccountCallback;
import com.valrevia.entity.UserInfo;

public class NutSdkCallback {

    private static NutSdkCallback instance;

    /**
     * Lazily created single instance; the setters return it so calls can be chained.
     */
    public static NutSdkCallback getInstance() {
        if (instance == null) {
            instance = new NutSdkCallback();
        }
        return instance;
    }

    /**
     * The only listener this class keeps itself; the other listeners live only inside the wrappers
     * held by NutSdk.
     */
    private SwitchAccountCallback switchAccountCallback;

    public NutSdkCallback setInitCallback(final InitCallback initCallback) {
        // A null initCallback is accepted here, but the wrapper then throws NullPointerException
        // when NutSdk fires onSuccess or onFailed. The same holds for each wrapping setter below.
        NutSdk.getInstance().setInitCallback(new InitCallback() {
            @Override
            public void onSuccess() {
                initCallback.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                initCallback.onFailed(msg);
            }
        });

        return instance;

    }


    public NutSdkCallback setLoginCallback(final LoginCallback loginCallback) {
        NutSdk.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                loginCallback.onSuccess(info);
            }

            @Override
            public void onFailed(String msg) {
                loginCallback.onFailed(msg);
            }
        });
        return instance;
    }

    public NutSdkCallback setLogoutCallback(final LogoutCallback logoutCallback) {
        NutSdk.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onSuccess() {
                logoutCallback.onSuccess();
            }
        });
        return instance;
    }

    public NutSdkCallback setExitCallback(final ExitCallback exitCallback) {
        NutSdk.getInstance().setExitCallback(new ExitCallback() {
            @Override
            public void onSuccess() {
                exitCallback.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                exitCallback.onFailed(msg);
            }
        });
        return instance;
    }


    public NutSdkCallback setPayCallback(final PayCallback payCallback) {
        NutSdk.getInstance().setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                payCallback.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                payCallback.onFailed(msg);
            }
        });
        return instance;
    }

    public NutSdkCallback setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
        // Passed through unwrapped, so NutSdk and this class hold the same object.
        NutSdk.getInstance().setSwitchAccountCallback(switchAccountCallback);
        return instance;
    }

    public SwitchAccountCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    public void exitDialog(Activity context, ExitCallback exitCallback) {
        // Registers the listener first because NutManager.exit may report its result through
        // NutSdk.getExitCallback.
        setExitCallback(exitCallback);
        NutManager.exit(context);
    }

    public void exitDialog(Activity context, QGCallBack exitCallback) {
        // This overload fills NutSdk's separate QGCallBack slot and leaves the ExitCallback
        // registration unchanged.
        NutSdk.getInstance().exitDialog(context, exitCallback);
    }

}
