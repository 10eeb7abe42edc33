/*
 * Holds one lazily created, process-wide manager that owns at most one MiniSpeedGuideView. It
 * creates the guide on the first show and re-shows the same instance afterwards. destroyFloatView
 * hides the guide and drops the reference.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.view.View;

public class MIniSpeedGuideManager {

    //使用volatile关键字保其可见性
    volatile private static MIniSpeedGuideManager instance = null;

    private MiniSpeedGuideView speedGuideView;

    /**
     * 获取单例
     */
    public static MIniSpeedGuideManager getInstance(){//对获取实例的方法进行同步
        // Double-checked locking avoids locking after creation and stops two racing threads from
        // both constructing.
        if (instance == null){
            synchronized (MIniSpeedGuideManager.class){
                if (instance == null)
                    instance = new MIniSpeedGuideManager();
            }
        }
        return instance;
    }

    private MIniSpeedGuideManager(){

    }

    /**
     * 展示引导页
     */
    public void showSpeedGuide(Activity activity, String speedGuide, View view) {
        // The speedGuide string and view are used only at creation, and later calls just re-show
        // the existing guide.
        if (speedGuideView == null) {
            speedGuideView = new MiniSpeedGuideView(activity, speedGuide, view);
        } else {
            speedGuideView.show();
        }
    }

    /**
     * 判断当前是否显示
     */
    public boolean isShowing() {
        // Returns false whenever no guide exists.
        if (speedGuideView != null) {
            return speedGuideView.isShowing();
        }
        return false;
    }

    /**
     * 销毁引导页
     */
    public void destroyFloatView(){
        // A second call is a no-op because the reference is already null.
        if(speedGuideView != null){
            speedGuideView.hideFloatView();
            speedGuideView = null;
        }
    }
}
