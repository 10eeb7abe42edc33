/*
 * Plain data holder for one speed entry: a speed string plus selected, checked and
 * delete-visibility flags, read and written through getters and setters.
 */
package com.alpha.runes.bean;

public class SpeedList {
    private String speed;
    private boolean Selected;
    private boolean Checked;
    private boolean isDelVisibility;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public boolean isDelVisibility() {
        return isDelVisibility;
    }

    public void setDelVisibility(boolean delVisibility) {
        isDelVisibility = delVisibility;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    @Override
    public String toString() {
        // Builds a debug string such as SpeedList{speed='2', Selected=true, Checked=false,
        // isDelVisibility=false}; a null speed prints as speed='null'.
        return "SpeedList{" +
                "speed='" + speed + '\'' +
                ", Selected=" + Selected +
                ", Checked=" + Checked +
                ", isDelVisibility=" + isDelVisibility +
                '}';
    }
}
