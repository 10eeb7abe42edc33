package com.alpha.runes.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Finds views of a given kind in an activity's view tree.
 */
public class FindViewByType {

    /**
     * The first WebView under the activity's decor view, breadth first, or null.
     */
    public static WebView findWebView(Activity activity) {
        Deque<View> views = new ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    views.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }
}
