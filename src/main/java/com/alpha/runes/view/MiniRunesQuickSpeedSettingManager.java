/*
 * Holds at most one MiniRunesQuickSpeedSetting in a static field and decides whether to build it
 * or show it again. showSetting builds the panel on first use, and destroyAnimation hides and
 * releases it.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.bean.SpeedList;

import java.util.List;

public class MiniRunesQuickSpeedSettingManager {

    private static volatile MiniRunesQuickSpeedSettingManager instance;
    private static MiniRunesQuickSpeedSetting miniRunesQuickSpeedSetting;
    private boolean isShowing;

    private MiniRunesQuickSpeedSettingManager() {
    }

    public static MiniRunesQuickSpeedSettingManager getInstance() {
        if (instance == null) {
            synchronized (MiniRunesQuickSpeedSettingManager.class) {
                if (instance == null) {
                    instance = new MiniRunesQuickSpeedSettingManager();
                }
            }
        }
        return instance;
    }


    /**
     * On a later call the current speed passed here is ignored; the existing panel is only
     * re-attached if it is hidden.
     */
    public void showSetting(Activity context, String currentSpeed) {
        if (miniRunesQuickSpeedSetting == null) {
            miniRunesQuickSpeedSetting = new MiniRunesQuickSpeedSetting(context, currentSpeed);
        } else {
            show();
        }
    }

    public void setDataList(List<SpeedList> dataList) {
    }

    public void show() {
        if (miniRunesQuickSpeedSetting != null) {
            miniRunesQuickSpeedSetting.show();
        }
    }

    public boolean getIsShowing() {
        if (miniRunesQuickSpeedSetting != null) {
            return miniRunesQuickSpeedSetting.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Clearing the static reference after hiding makes the next showSetting construct a fresh
     * panel, which reloads the saved list.
     */
    public void destroyAnimation() {
        if (miniRunesQuickSpeedSetting != null) {
            miniRunesQuickSpeedSetting.hideFloatView();
            miniRunesQuickSpeedSetting = null;
        }
    }
}
