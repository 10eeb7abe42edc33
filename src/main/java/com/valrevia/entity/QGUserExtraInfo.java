package com.valrevia.entity;

/**
 * 用户附加信息
 */
public class QGUserExtraInfo {

    private int isBindPhone;

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }
}
