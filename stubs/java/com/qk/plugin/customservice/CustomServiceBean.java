// Stand-in for the customer-service plugin's com.qk.plugin.customservice.CustomServiceBean (not
// served): who the chat is for. InitManager sets it by reflection, looking setters up by the runtime
// class of each argument, so every setter takes a String.
package com.qk.plugin.customservice;

public class CustomServiceBean {
    private String appId;
    private String uid;
    private String username;
    private String nickNameId;
    private String nickName;
    private String nickNameNote;
    private String vipLevel;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickNameId(String nickNameId) {
        this.nickNameId = nickNameId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "应用: " + appId
                + "\n账号: " + username + " (uid " + uid + ")"
                + "\n角色: " + nickName + " (id " + nickNameId + ")"
                + "\n区服: " + nickNameNote
                + "\nVIP: " + vipLevel;
    }
}
