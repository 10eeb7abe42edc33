package com.valrevia.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.utils.QGSdkUtils;

/**
 * SDK 界面的基类: 子类在 onCreate 里设置布局, 创建完成后显示 getDefaultFragment() 给出的页面
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After a restore the fragment manager brings the pages back by itself.
        if (savedInstanceState == null && !isFinishing()) {
            Fragment fragment = getDefaultFragment();
            if (fragment instanceof BaseFragment) {
                QGFragmentManager.getInstance(this).add((BaseFragment) fragment);
            }
        }
    }

    /**
     * 默认显示的页面, 没有时返回 null
     */
    protected Fragment getDefaultFragment() {
        return null;
    }

    public int getResId(String name) {
        return QGSdkUtils.getResId(this, name);
    }
}
