/*
 * Holds one product status record as a plain mutable bean. The outer object carries a link string,
 * an integer status, a boolean flag and a nested Info record. Info carries a flat set of string
 * fields covering events, downloads, an SDK window, registration and charge stops, outages and a
 * notice. No method validates, converts or derives anything, so each getter returns exactly what
 * its setter last stored, and unset fields read as null, 0 or false. With only implicit
 * no-argument constructors, instances are filled field by field through the setters.
 */
package com.valrevia.entity;

/**
 * Values flow in only through setters, and nothing ties the outer fields to the Info fields, so a
 * caller must keep them consistent itself.
 */
public class ProductStatusInfo {

    /**
     * Stored as given with no format check, so it may be null, empty or any text.
     */
    private String   appLink;
    /**
     * Null until setInfo is called, so callers chaining getInfo().getX() must handle a record
     * built without it.
     */
    private Info     info;
    /**
     * Primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int      status;
    /**
     * Defaults to false; the getter uses the is-prefix, so bean-style tools see the property as
     * whiteStatus.
     */
    private boolean  whiteStatus;

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public boolean isWhiteStatus() {
        return whiteStatus;
    }

    public void setWhiteStatus(boolean whiteStatus) {
        this.whiteStatus = whiteStatus;
    }

    /**
     * Static nested class, so it can be created without an outer ProductStatusInfo instance and
     * attached afterwards with setInfo.
     */
    public static class Info {

        /**
         * Every field here is a String, identifiers and flags included, so numeric or boolean
         * meaning must be parsed by the reader; nothing in this class converts them.
         */
        private String id;
        private String manageUid;
        private String productId;
        private String platform;
        private String eventType;
        /**
         * Times such as this one are kept as raw text with no parsing or time-zone handling, so
         * ordering or comparing them depends on whatever format the source used.
         */
        private String eventTime;
        private String downloadStatus;
        private String downloadTime;
        private String appListTime;
        private String marketListTime;
        private String sdkOpenWindowStatus;
        private String sdkOpenWindowType;
        private String sdkOpenWindowUrl;
        private String sdkOpenWindowImg;
        /**
         * Independent of the outer int status: setting one never updates the other, and this one
         * is text, so "0" and 0 are separate values.
         */
        private String status;
        private String createAdminId;
        private String createTime;
        private String appDownTime;
        private String stopRegisterTime;
        private String stopChargeTime;
        private String stopChargeType;
        private String stopChargeUrl;
        private String outageTime;
        private String outageUrl;
        private String outageType;
        private String noticeContent;
        /**
         * Kept as a String despite the is-prefix; its getter is getIsSyncNotice, so the bean
         * property name is isSyncNotice.
         */
        private String isSyncNotice;

        /**
         * Each accessor below is a direct field read or write with no copying, trimming or
         * defaulting.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getManageUid() {
            return manageUid;
        }

        public void setManageUid(String manageUid) {
            this.manageUid = manageUid;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getDownloadStatus() {
            return downloadStatus;
        }

        public void setDownloadStatus(String downloadStatus) {
            this.downloadStatus = downloadStatus;
        }

        public String getDownloadTime() {
            return downloadTime;
        }

        public void setDownloadTime(String downloadTime) {
            this.downloadTime = downloadTime;
        }

        public String getAppListTime() {
            return appListTime;
        }

        public void setAppListTime(String appListTime) {
            this.appListTime = appListTime;
        }

        public String getMarketListTime() {
            return marketListTime;
        }

        public void setMarketListTime(String marketListTime) {
            this.marketListTime = marketListTime;
        }

        public String getSdkOpenWindowStatus() {
            return sdkOpenWindowStatus;
        }

        public void setSdkOpenWindowStatus(String sdkOpenWindowStatus) {
            this.sdkOpenWindowStatus = sdkOpenWindowStatus;
        }

        public String getSdkOpenWindowType() {
            return sdkOpenWindowType;
        }

        public void setSdkOpenWindowType(String sdkOpenWindowType) {
            this.sdkOpenWindowType = sdkOpenWindowType;
        }

        public String getSdkOpenWindowUrl() {
            return sdkOpenWindowUrl;
        }

        public void setSdkOpenWindowUrl(String sdkOpenWindowUrl) {
            this.sdkOpenWindowUrl = sdkOpenWindowUrl;
        }

        public String getSdkOpenWindowImg() {
            return sdkOpenWindowImg;
        }

        public void setSdkOpenWindowImg(String sdkOpenWindowImg) {
            this.sdkOpenWindowImg = sdkOpenWindowImg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreateAdminId() {
            return createAdminId;
        }

        public void setCreateAdminId(String createAdminId) {
            this.createAdminId = createAdminId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAppDownTime() {
            return appDownTime;
        }

        public void setAppDownTime(String appDownTime) {
            this.appDownTime = appDownTime;
        }

        public String getStopRegisterTime() {
            return stopRegisterTime;
        }

        public void setStopRegisterTime(String stopRegisterTime) {
            this.stopRegisterTime = stopRegisterTime;
        }

        public String getStopChargeTime() {
            return stopChargeTime;
        }

        public void setStopChargeTime(String stopChargeTime) {
            this.stopChargeTime = stopChargeTime;
        }

        public String getStopChargeType() {
            return stopChargeType;
        }

        public void setStopChargeType(String stopChargeType) {
            this.stopChargeType = stopChargeType;
        }

        public String getStopChargeUrl() {
            return stopChargeUrl;
        }

        public void setStopChargeUrl(String stopChargeUrl) {
            this.stopChargeUrl = stopChargeUrl;
        }

        public String getOutageTime() {
            return outageTime;
        }

        public void setOutageTime(String outageTime) {
            this.outageTime = outageTime;
        }

        public String getOutageUrl() {
            return outageUrl;
        }

        public void setOutageUrl(String outageUrl) {
            this.outageUrl = outageUrl;
        }

        public String getOutageType() {
            return outageType;
        }

        public void setOutageType(String outageType) {
            this.outageType = outageType;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getIsSyncNotice() {
            return isSyncNotice;
        }

        public void setIsSyncNotice(String isSyncNotice) {
            this.isSyncNotice = isSyncNotice;
        }
    }
}
