package com.quicksdk.apiadapter.quickgame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.valrevia.QGManager;
import com.valrevia.callback.QGCallBack;
import com.valrevia.entity.QGRoleInfo;

/**
 * Turns the aggregator's login, logout and role report into channel SDK calls.
 */
public class UserAdapter implements IUserAdapter {

    private static final String TAG = ActivityAdapter.TAG;

    private static final UserAdapter INSTANCE = new UserAdapter();

    public static UserAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void login(final Activity activity) {
        QGManager.login(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                QuickSDK.getInstance().getLoginNotifier().onSuccess(getUserInfo(activity));
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getLoginNotifier().onFailed(msg, "");
                Utiles.showLoginFailedDialog(activity, msg);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        QGManager.logout(activity);
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.d(TAG, "setGameRoleInfo: isCreateRole == " + isCreateRole);
        QGManager.setGameRoleInfo(activity, qgRoleInfo(gameRoleInfo));
    }

    /**
     * The game's role as the channel SDK keeps it (missing fields as "0").
     */
    static QGRoleInfo qgRoleInfo(GameRoleInfo gameRoleInfo) {
        GameRoleInfo roleInfo = Utiles.checkRoleInfo(gameRoleInfo, "0");
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setServerId(roleInfo.getServerID());
        qgRoleInfo.setServerName(roleInfo.getServerName());
        qgRoleInfo.setRoleId(roleInfo.getGameRoleID());
        qgRoleInfo.setRoleName(roleInfo.getGameRoleName());
        qgRoleInfo.setRoleLevel(roleInfo.getGameRoleLevel());
        qgRoleInfo.setRolePower(roleInfo.getGameRolePower());
        qgRoleInfo.setVipLevel(roleInfo.getVipLevel());
        qgRoleInfo.setBalance(roleInfo.getGameBalance());
        qgRoleInfo.setPartyName(roleInfo.getPartyName());
        return qgRoleInfo;
    }

    /**
     * The signed-in account as the aggregator reports it to the game.
     */
    public UserInfo getUserInfo(Activity activity) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(QGManager.getUID());
        userInfo.setUserName(QGManager.getUserName());
        userInfo.setToken(QGManager.getLoginToken());
        return userInfo;
    }
}
