/*
 * Keeps one process-wide holder for a single MiniRunesFloatBall and routes show, hide, dialog and
 * speed-data calls to it. Callers reach it through getInstance; showFloatBall(Activity) passes on
 * the map stored earlier by init, so init is expected first on that path. Some paths post creation
 * to the UI thread, which leaves the reference null until that runnable runs. While no ball
 * exists, each query returns a default: null, an empty string or false. hideFloatBall drops the
 * reference, so the next show or dialog call builds a fresh ball.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.callback.RunesDismissCallback;
import com.alpha.runes.dialog.DialogDismissListener;

import java.util.HashMap;
import java.util.List;

public class MiniRunesFloatBallManager {

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built instance
     * when another thread created it.
     */
    private static volatile MiniRunesFloatBallManager runesFloatBallManager;
    private Activity mContext;
    private MiniRunesFloatBall runesFloatBall;
    private HashMap<String, String> map;

    private MiniRunesFloatBallManager() {
    }

    /**
     * Creates the instance lazily. An unlocked null check comes first, then a second check inside
     * the lock, so two racing threads still create only one instance.
     */
    public static MiniRunesFloatBallManager getInstance() {
        if (runesFloatBallManager == null) {
            synchronized (MiniAnimationManager.class) {
                if (runesFloatBallManager == null) {
                    runesFloatBallManager = new MiniRunesFloatBallManager();
                }
            }
        }
        return runesFloatBallManager;
    }

    /**
     * Stores the map that showFloatBall(Activity) later hands to a new ball; the activity is only
     * kept in mContext.
     */
    public void init(Activity context, HashMap<String, String> map) {
        this.mContext = context;
        this.map = map;
    }


    /**
     * Builds the ball on the UI thread only when none exists. If one already exists this does
     * nothing, even when that ball is hidden.
     */
    public void showFloatBall(Activity context, HashMap<String, String> map) {
        if (runesFloatBall == null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runesFloatBall = new MiniRunesFloatBall(context, map);
                }
            });

        }
    }

    /**
     * Unlike the overload above, this one shows an existing but hidden ball again. A null activity
     * with no ball does nothing.
     */
    public void showFloatBall(Activity context) {
        if (runesFloatBall == null) {
            if (context != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runesFloatBall = new MiniRunesFloatBall(context, map);
                    }
                });
            }
        } else {
            if (!runesFloatBall.isShowing()) {
                runesFloatBall.show();
            }
        }
    }

    /**
     * If no ball exists, one is constructed first and showDialog is then invoked on it.
     */
    public void showDialog(Activity activity, HashMap<String, String> map, RunesDismissCallback dismissCallback) {
        if (runesFloatBall != null) {
            runesFloatBall.showDialog(activity, map, dismissCallback);
        } else {
            runesFloatBall = new MiniRunesFloatBall(activity, map);
            runesFloatBall.showDialog(activity, map, dismissCallback);
        }
    }

    /**
     * Follows the same flow as the overload above, but returns early when the activity is null.
     */
    public void showDialog(Activity activity, HashMap<String, String> map, DialogDismissListener dismissCallback) {
        if (activity == null) {
            return;
        }
        if (runesFloatBall != null) {
            runesFloatBall.showDialog(activity, map, dismissCallback);
        } else {
            runesFloatBall = new MiniRunesFloatBall(activity, map);
            runesFloatBall.showDialog(activity, map, dismissCallback);
        }
    }

    /**
     * When no ball exists, both the construction with the extra true flag and the dialog call run
     * inside one UI-thread runnable, so the dialog opens only after the ball exists.
     */
    public void showDialog(Activity activity, HashMap<String, String> map) {
        if (runesFloatBall == null) {
            activity.runOnUiThread(() -> {
                runesFloatBall = new MiniRunesFloatBall(activity, map, true);
                runesFloatBall.showDialog(activity, map);
            });
        } else {
            runesFloatBall.showDialog(activity, map);
        }
    }


    /**
     * Nulling the field after hiding means later calls see no ball, and the next show call
     * rebuilds one.
     */
    public void hideFloatBall() {
        if (runesFloatBall != null) {
            runesFloatBall.hideFloatBall();
            runesFloatBall = null;
        }
    }

    public void showHideMiniBall(boolean isCurrent, boolean ifTab) {
        if (runesFloatBall != null) {
            runesFloatBall.showHideMiniBall(isCurrent, ifTab);
        }
    }

    public void setSpeedUi(List<SpeedList> list) {
        if (runesFloatBall != null) {
            runesFloatBall.setDataList(list);
        }
    }

    public List<SpeedList> getDataList() {
        if (runesFloatBall != null) {
            return runesFloatBall.getDataList();
        }
        return null;
    }

    public String getCurrentSpeed() {
        if (runesFloatBall != null) {
            return runesFloatBall.getCurrentSpeed();
        } else {
            return "";
        }
    }

    public void showGuide() {
        if (runesFloatBall != null) {
            runesFloatBall.showGuide();
        }
    }

    public boolean isShowing() {
        if (runesFloatBall != null) {
            return runesFloatBall.isShowing();
        } else {
            return false;
        }
    }
}
