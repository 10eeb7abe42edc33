/*
 * Holds one lazily created, process-wide manager that owns at most one AnimationView, so repeated
 * show requests never stack a second overlay. destroyAnimation removes the current overlay and
 * drops the reference, so the next showAnimation builds a new one.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

public class AnimationManager {

    //使用volatile关键字保其可见性
    volatile private static AnimationManager animationManager = null;

    private AnimationView animationView;

    /**
     * 获取单例
     */
    public static AnimationManager getInstance(){//对获取实例的方法进行同步
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each constructing one.
        if (animationManager == null){
            synchronized (AnimationManager.class){
                if (animationManager == null)
                    animationManager = new AnimationManager();
            }
        }
        return animationManager;
    }

    private AnimationManager(){

    }

    /**
     * 展示引导页
     */
    public void showAnimation(Activity activity, View floatView, HashMap<String, String> hMap) {
        // A call made while a view already exists does nothing, and its activity, floatView and
        // map are ignored.
        if (animationView == null) {
            animationView = new AnimationView(activity, floatView ,hMap);
        }
    }

    /**
     * 销毁引导页
     */
    public void destroyAnimation(){
        // Calling this twice is harmless, because the second call finds the reference already
        // cleared.
        if(animationView != null){
            animationView.hideFloatView();
            animationView = null;
        }
    }
}
