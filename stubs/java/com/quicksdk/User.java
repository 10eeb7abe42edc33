/* Stand-in for the aggregator SDK's (QuickSDK) User: hands login, logout and role info to the channel adapter. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    private IUserAdapter adapter() {
        Object adapter = QuickSDK.adapter("UserAdapter");
        return adapter instanceof IUserAdapter ? (IUserAdapter) adapter : null;
    }

    public void login(Activity activity) {
        IUserAdapter adapter = adapter();
        if (adapter != null) {
            adapter.login(activity);
        } else if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("no channel adapter", "");
        }
    }

    public void logout(Activity activity) {
        IUserAdapter adapter = adapter();
        if (adapter != null) {
            adapter.logout(activity);
        } else if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed("no channel adapter", "");
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        IUserAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setGameRoleInfo(activity, roleInfo, isCreateRole);
        }
    }
}
