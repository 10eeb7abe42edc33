/*
 * Process-wide registry for the game SDK callbacks: init, login, logout, pay, exit and switch
 * account. Callers register listeners through chained setters on the single instance, and other
 * code reads them back through the getters when an event finishes. Exit has two separate slots: an
 * ExitCallback and a QGCallBack. exitDialog fills the QGCallBack slot before it hands the activity
 * to NutManager.exit.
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

public class NutSdk {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so
     * registered callbacks outlive any single activity.
     */
    private static NutSdk instance;

    private InitCallback initCallback;

    private LoginCallback loginCallback;

    private LogoutCallback logoutCallback;

    private PayCallback payCallback;

    private ExitCallback exitCallback;

    private SwitchAccountCallback switchAccountCallback;

    /**
     * Separate from exitCallback above; only exitDialog and setExitCallBack write it, and
     * getExitCallBack reads it.
     */
    private QGCallBack exitCallBack;

    public static NutSdk getInstance() {
        // No locking, so the lazy check assumes calls come from one thread, normally the UI
        // thread.
        if (instance == null) {
            instance = new NutSdk();
        }
        return instance;
    }

    public NutSdk setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
        // Returns the shared instance so registrations can be chained, as in
        // getInstance().setInitCallback(a).setLoginCallback(b).
        return instance;
    }


    public NutSdk setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return instance;
    }

    public NutSdk setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        return instance;
    }

    public NutSdk setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        return instance;
    }


    public NutSdk setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return instance;
    }

    public NutSdk setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
        return instance;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public ExitCallback getExitCallback() {
        return exitCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public SwitchAccountCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    public void exitDialog(Activity context, QGCallBack callback) {
        // Stored before NutManager.exit runs, so the exit flow can read the callback back through
        // getExitCallBack.
        exitCallBack = callback;
        NutManager.exit(context);
    }

    public QGCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(QGCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }
}
