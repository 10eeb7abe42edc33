/*
 * Stand-in for the Ogre game engine's activity, a host program that is not part of this project:
 * only the members QuDaoActivity uses. It shows the given layout, and sendDataToGame is where the
 * game receives what the SDK hands it: logged and printed, visibly.
 */
package com.calrania.Ogre.xtxj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Vector;

public class OgreInstanceActivity extends Activity {

    public static String TAG = "Ogre";

    public String R_raw_logo;
    public String m_appName;
    public String channel = "quickgame";
    public boolean mIsSupportGLES3;
    public Handler mBackKeyHandler = new Handler(Looper.getMainLooper());

    public int m_startX;
    public int m_startY;
    public int m_shotWidth;
    public int m_shotHeight;
    public int m_shareType;
    public boolean m_shareFlag;

    public void getLocLat() {
    }

    public void getIpAddress() {
    }

    /** Shows the game's layout; the five further ids are the engine's own and unused here. */
    public void initViewData(int layoutId, int id1, int id2, int id3, int id4, int id5) {
        setContentView(layoutId);
    }

    public void readChannelTxT() {
    }

    /** The game receives data from the SDK here. */
    public static void sendDataToGame(Vector<String> data, int type) {
        String line = "game received (" + type + "): " + data;
        Log.i(TAG, line);
        System.out.println(line);
    }

    /** The channel SDK finished its init: the game goes on. */
    public void onQudaoSDKInitFinish() {
        String line = "game received: SDK init finished";
        Log.i(TAG, line);
        System.out.println(line);
    }

    /** The engine's own exit dialog, used when the channel has none. */
    public void popUpMyExitDialog() {
        new AlertDialog.Builder(this).setMessage("Exit the game?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
