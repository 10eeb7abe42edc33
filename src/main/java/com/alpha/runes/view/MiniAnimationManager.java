/*
 * Holds one lazily created, process-wide manager that owns at most one MiniAnimationView.
 * showAnimation creates it only when none exists, and destroyAnimation hides it and clears the
 * reference so that the next show builds a new one.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

public class MiniAnimationManager {

    //使用volatile关键字保其可见性
    volatile private static MiniAnimationManager animationManager = null;

    private MiniAnimationView animationView;

    /**
     * 获取单例
     */
    public static MiniAnimationManager getInstance(){//对获取实例的方法进行同步
        // Double-checked locking: the inner check inside the lock stops two threads from each
        // creating an instance.
        if (animationManager == null){
            synchronized (MiniAnimationManager.class){
                if (animationManager == null)
                    animationManager = new MiniAnimationManager();
            }
        }
        return animationManager;
    }

    private MiniAnimationManager(){

    }

    /**
     * 展示引导页
     */
    public void showAnimation(Activity activity, View floatView, HashMap<String, String> hMap) {
        // While a view exists, this call does nothing and its arguments are ignored. Unlike the
        // other managers, there is no re-show.
        if (animationView == null) {
            animationView = new MiniAnimationView(activity, floatView ,hMap);
        }
    }

    /**
     * 销毁引导页
     */
    public void destroyAnimation(){
        // The reference is cleared after hiding, so repeated calls are harmless.
        if(animationView != null){
            animationView.hideFloatView();
            animationView = null;
        }
    }
}
