/* Stand-in for the Ogre game engine's view, a host program that is not part of this project. */
package com.calrania.Ogre.xtxj;

public class OgreInstanceView {

    /** 1: take a screenshot, 2: a screenshot of a window to share; the engine reads it each frame. */
    public static int m_doScreenShot;
}
