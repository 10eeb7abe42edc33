/*
 * Stores app users as Android accounts of one fixed type, with the user name as the account name
 * and the user ID kept as account user data under "userId". Each lookup lists the accounts of that
 * type and scans them in turn, so results reflect the accounts present at call time.
 * addUserAccount refuses a name that already exists, which keeps names unique within the type.
 */
package com.valrevia.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AccountManagerHelper {
    private static final String TAG = "AccountManagerHelper";
    /**
     * Every method filters on this type, so accounts of other types are never seen or changed.
     */
    private static final String ACCOUNT_TYPE = "com.nutgame.account";

    private static AccountManager getAccountManager(Context context) {
        return AccountManager.get(context);
    }

    public static boolean isUserExists(Context context, String userName) {
        AccountManager am = getAccountManager(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            if (account.name.equals(userName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserExistsByUserId(Context context, String userId) {
        AccountManager am = getAccountManager(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            String uid = am.getUserData(account, "userId");
            // Accounts with no stored ID are skipped, so an empty userId never matches.
            if (!TextUtils.isEmpty(uid) && uid.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean addUserAccount(Context context, String userName, String userId) {
        AccountManager am = getAccountManager(context);
        if (isUserExists(context, userName)) {
            Log.d(TAG, "User already exists: " + userName);
            return false;
        }
        Account account = new Account(userName, ACCOUNT_TYPE);
        // The account is created with no password and no initial extras, and both user-data fields
        // are written only after the add succeeds.
        boolean result = am.addAccountExplicitly(account, null, null);
        if (result) {
            am.setUserData(account, "userId", userId);
            am.setUserData(account, "userName", userName);
            Log.d(TAG, "Account added for user: " + userName);
        } else {
            Log.d(TAG, "Failed to add account for user: " + userName);
        }
        return result;
    }

    public static String[] getUserInfo(Context context, String userName) {
        AccountManager am = getAccountManager(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            if (account.name.equals(userName)) {
                // Returns {name, userId}; the ID is null when none was stored for that account.
                return new String[]{userName, am.getUserData(account, "userId")};
            }
        }
        return null;
    }

    public static String[][] getAllUsersInfo(Context context) {
        AccountManager am = getAccountManager(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);

        // Builds one row per account, holding the name and then the ID; with no accounts the
        // result is an empty array, not null.
        String[][] result = new String[accounts.length][2];
        for (int i = 0; i < accounts.length; i++) {
            Account acc = accounts[i];
            result[i][0] = acc.name;  // userName
            result[i][1] = am.getUserData(acc, "userId"); // userId
        }
        return result;
    }

    public static boolean removeUserAccount(Context context, String userName) {
        AccountManager am = getAccountManager(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            if (account.name.equals(userName)) {
                // Removal runs asynchronously with no callback, so true means a matching account
                // was found and its removal was requested, not that removal finished.
                am.removeAccount(account, null, null);
                Log.d(TAG, "Account removed for user: " + userName);
                return true;
            }
        }
        return false;
    }
}
