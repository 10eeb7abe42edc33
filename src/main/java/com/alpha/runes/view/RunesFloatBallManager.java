/*
 * Keeps one MiniRunesFloatBall in a process-wide singleton and creates it on demand for
 * showFloatBall and showDialog. The activity and map stored by init serve the no-argument
 * showFloatBall, while the other methods take them on each call. hideFloatBall hides the ball and
 * drops it so the next show builds a new one.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.callback.RunesDismissCallback;
import com.alpha.runes.dialog.DialogDismissListener;

import java.util.HashMap;

public class RunesFloatBallManager {

    private static volatile RunesFloatBallManager runesFloatBallManager;
    private MiniRunesFloatBall runesFloatBall;
    private Activity mContext;
    private HashMap<String, String> map;

    private RunesFloatBallManager() {
    }

    /**
     * Double-checked locking on a class monitor; the volatile field publishes the instance to
     * threads that skip the lock.
     */
    public static RunesFloatBallManager getInstance() {
        if (runesFloatBallManager == null) {
            synchronized (AnimationManager.class) {
                if (runesFloatBallManager == null) {
                    runesFloatBallManager = new RunesFloatBallManager();
                }
            }
        }
        return runesFloatBallManager;
    }

    /**
     * Must run before the no-argument showFloatBall, which reads these fields.
     */
    public void init(Activity activity, HashMap<String, String> map) {
        this.mContext = activity;
        this.map = map;
    }

    public void showFloatBall(Activity context, HashMap<String, String> map) {
        if (runesFloatBall == null) {
            // The null check is repeated inside the runnable because several posts can be queued
            // before the first one creates the ball.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (runesFloatBall == null) {
                        runesFloatBall = new MiniRunesFloatBall(context, map);
                    }
                }
            });
        }
    }

    public void showFloatBall() {
        if (runesFloatBall == null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the activity and map saved by init.
                    runesFloatBall = new MiniRunesFloatBall(mContext, map);
                }
            });
        }
    }

    /**
     * When no ball exists, one is created and its dialog is then shown with cb.
     */
    public void showDialog(Activity context, HashMap<String, String> map, RunesDismissCallback cb) {
        if (runesFloatBall != null) {
            runesFloatBall.showDialog(context, map, cb);
        } else {
            runesFloatBall = new MiniRunesFloatBall(context, map);
            runesFloatBall.showDialog(context, map, cb);
        }
    }

    /**
     * Same flow as the RunesDismissCallback overload but with a DialogDismissListener; both
     * overloads construct the ball on the calling thread.
     */
    public void showDialog(Activity context, HashMap<String, String> map, DialogDismissListener cb) {
        if (runesFloatBall != null) {
            runesFloatBall.showDialog(context, map, cb);
        } else {
            runesFloatBall = new MiniRunesFloatBall(context, map);
            runesFloatBall.showDialog(context, map, cb);
        }
    }

    /**
     * Unlike the callback overloads, this one builds a missing ball on the UI thread with the
     * three-argument constructor (true) and shows its dialog there; for an existing ball, the
     * dialog is shown on the calling thread.
     */
    public void showDialog(Activity context, HashMap<String, String> map) {
        if (runesFloatBall == null) {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runesFloatBall = new MiniRunesFloatBall(context, map,true);
                    runesFloatBall.showDialog(context, map);
                }
            });

        } else {
            runesFloatBall.showDialog(context, map);
        }
    }

    /**
     * Clearing the reference after hiding lets the next show call create a fresh ball.
     */
    public void hideFloatBall() {
        if (runesFloatBall != null) {
            runesFloatBall.hideFloatBall();
            runesFloatBall = null;
        }
    }
}
