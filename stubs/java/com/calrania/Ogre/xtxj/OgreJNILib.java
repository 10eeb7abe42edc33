/* Stand-in for the Ogre game engine's native bridge, a host program that is not part of this project. */
package com.calrania.Ogre.xtxj;

import android.util.Log;

public class OgreJNILib {

    public static void setQuDao(String quDao) {
        Log.i(OgreInstanceActivity.TAG, "setQuDao " + quDao);
    }

    public static void changeZhangHao() {
        Log.i(OgreInstanceActivity.TAG, "changeZhangHao");
    }
}
