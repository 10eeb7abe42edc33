package com.valrevia.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrevia.utils.QGSdkUtils;

/**
 * 在 SDK 界面中切换页面: 新页面盖在当前页面上, 返回键回到上一页
 */
public class QGFragmentManager {

    private static QGFragmentManager instance;
    private FragmentActivity mActivity;

    private QGFragmentManager() {
    }

    public static QGFragmentManager getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new QGFragmentManager();
        }
        instance.mActivity = activity;
        return instance;
    }

    public void add(Fragment fragment) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        int container = QGSdkUtils.getResId(mActivity, "R.id.qg_fragment_content");
        if (container == 0 || mActivity.findViewById(container) == null) {
            container = android.R.id.content;
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment current = fm.findFragmentById(container);
        transaction.replace(container, fragment);
        if (current != null) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
