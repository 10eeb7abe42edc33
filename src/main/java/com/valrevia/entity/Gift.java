package com.valrevia.entity;

/**
 * 礼包 (/v1/user/getUserGift 列表项)
 */
public class Gift {

    private String id;
    private String code;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
