package com.valrevia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * /v1/system/getNotice 返回的公告
 */
public class NoticeData {

    private List<TypeList> typeList = new ArrayList<TypeList>();

    public List<TypeList> getTypeList() {
        return typeList;
    }

    public static class TypeList {
        private String showNode;
        private String url;
        private String createTime;
        private String channelCode;
        private String versionNo;
        private String title;
        private String showTimes;
        private String user;

        public String getShowNode() {
            return showNode;
        }

        public String getUrl() {
            return url;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTimes() {
            return showTimes;
        }

        public String getUser() {
            return user;
        }
    }
}
