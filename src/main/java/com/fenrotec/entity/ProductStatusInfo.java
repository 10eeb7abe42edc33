/*
 * Holds a product's status as a plain mutable bean: a top-level int status, an app link and a
 * boolean flag, plus a nested Info record made only of string fields. Nothing is validated or
 * parsed on set, so every time, type and status in Info arrives as text and callers must convert
 * it themselves. Info stays null until setInfo is called; whiteStatus defaults to false and status
 * to 0.
 */
package com.fenrotec.entity;

public class ProductStatusInfo {

    private String appLink;
    /**
     * Integer status of the whole record, separate from the String status inside Info; the two are
     * not linked, so setting one leaves the other unchanged.
     */
    private int status;
    /**
     * Null until setInfo runs, so callers reading getInfo must check it before calling its
     * getters.
     */
    private Info info;
    /**
     * Defaults to false when never set, which readers cannot tell apart from an explicit false.
     */
    private boolean whiteStatus;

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
     * Static nested class, so it can be built without an outer ProductStatusInfo and attached
     * later through setInfo.
     */
    public static class Info{

        /**
         * Every field here is a String, including those named as times and statuses, so no format
         * is checked when a value is set.
         */
        private String id;
        private String manageUid;
        private String productId;
        private String platform;
        private String eventType;
        /**
         * Time values are kept exactly as given; comparing or sorting them needs parsing first,
         * since string order matches time order only when every value shares one fixed-width
         * format.
         */
        private String eventTime;
        private String downloadStatus;
        private String downloadTime;
        private String appListTime;
        private String marketListTime;
        /**
         * The four sdkOpenWindow fields are stored separately with no link between them; setting
         * one neither clears nor checks the others.
         */
        private String sdkOpenWindowStatus;
        private String sdkOpenWindowType;
        private String sdkOpenWindowUrl;
        private String sdkOpenWindowImg;
        /**
         * Independent of the outer int status; this one is text and may hold any value.
         */
        private String status;
        private String createAdminId;
        private String createTime;
        private String appDownTime;
        private String stopRegisterTime;
        private String stopChargeTime;
        /**
         * The stop-charge and outage settings each come as a time, a type and a URL in three
         * separate strings, all optional and unchecked.
         */
        private String stopChargeType;
        private String stopChargeUrl;
        private String outageTime;
        private String outageUrl;
        private String outageType;
        private String noticeContent;
        /**
         * Stored as a String rather than a boolean, so a caller must decide which text values
         * count as true.
         */
        private String isSyncNotice;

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
