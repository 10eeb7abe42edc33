/*
 * Holds one lazily created manager that owns a single AssistantFloatView and forwards show, hide
 * and state queries to it. init must run before show or isClosed, which use the view without a
 * null check, while hide and isShowing tolerate a missing view. destroy hides the view and drops
 * both the view and the shared instance, so the next getInstance starts over.
 */
package com.valrevia.manager;

import android.app.Activity;

import com.valrevia.NutManager;
import com.valrevia.view.AssistantFloatView;

public class AssistangFloatViewManager {
    private static  AssistangFloatViewManager instance;
    private Activity mActivity;
    private AssistantFloatView assistantFloatView;

    public static AssistangFloatViewManager getInstance() {
        if (instance == null) {
            instance = new AssistangFloatViewManager();
        }
        return instance;
    }

    public void init(Activity activity){
        this.mActivity = activity;
        // A later init with another Activity only replaces mActivity; the view stays bound to the
        // first Activity it was built with.
        if (assistantFloatView == null) {
            assistantFloatView = new AssistantFloatView(activity);
        }
    }
    public AssistantFloatView getAssistantFloatView() {
        return assistantFloatView;
    }

    public void show(String url,int zltype){
        // The float managed by NutManager is hidden before this view is shown.
        NutManager.hideFloat();
        assistantFloatView.show(url,zltype);
    }
    public void hide(){
        if (assistantFloatView != null) assistantFloatView.hideFloatView();
    }
    public boolean  isShowing(){
        if (assistantFloatView == null) return false;
        return assistantFloatView.isShowing;
    }
    public boolean isClosed(){
        return assistantFloatView.isClosed;
    }
    public void destroy(){
        hide();
        // Clearing the view as well as the instance means a fresh manager from getInstance must be
        // given init again before show.
        assistantFloatView = null;
        instance = null;
    }
}
