package com.valrevia.entity;

import java.util.List;

/**
 * 登录接口返回的用户信息: {"authtoken":..., "userdata":{...}, "extInfo":{...}}
 */
public class QGUserInfo {

    private String authtoken;
    private Userdata userdata;
    private ExtInfo extInfo;

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public Userdata getUserdata() {
        return userdata;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public static class ExtInfo {
        public ExtInfo() {
        }
    }

    public static class Userdata {
        private String uid;
        private String username;
        private String nickName;
        private String token;
        private int isNewUser;
        private int needActive;
        private int isGuest;
        private String mobile;
        private int isMbUser;
        private int age;
        private int isRealName;
        private List<BindUsers> bindUsers;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public int getNeedActive() {
            return needActive;
        }

        public int getIsGuest() {
            return isGuest;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIsMbUser() {
            return isMbUser;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getIsRealName() {
            return isRealName;
        }

        public void setIsRealName(int isRealName) {
            this.isRealName = isRealName;
        }

        public List<BindUsers> getBindUsers() {
            return bindUsers;
        }
    }

    public static class BindUsers {
        private String uid;
        private String nickName;
        private String sale = "";
        private int autoLogin;
        private transient boolean expand;
        private List<roleList> roleList;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSale() {
            return sale;
        }

        public int getAutoLogin() {
            return autoLogin;
        }

        public void setAutoLogin(int autoLogin) {
            this.autoLogin = autoLogin;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public List<roleList> getRoleList() {
            return roleList;
        }
    }

    public static class roleList {
        private String gameRoleName;
        private String serverName;

        public String getGameRoleName() {
            return gameRoleName;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
