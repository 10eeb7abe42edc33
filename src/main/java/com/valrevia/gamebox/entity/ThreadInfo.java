package com.valrevia.gamebox.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载记录（表 thread_info 的一行）：已下载字节 finished、总长度 end、保存路径与是否下载完成。
 */
public class ThreadInfo {
    private int id;
    private String url;
    private long start;
    private long end;
    private long finished;
    private String packageName;
    private String icon;
    private String showName;
    private String savePath;
    private int isDownloaded;

    public ThreadInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * 以 JSON 对象返回，getRuningDownTask 把多条拼成 JSON 数组交给页面。
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", String.valueOf(id));
            json.put("packageName", packageName);
            json.put("downUrl", url);
            json.put("icon", icon);
            json.put("showName", showName);
            json.put("finished", finished);
            json.put("end", end);
            json.put("isDownloaded", isDownloaded);
            json.put("rate", end > 0 ? String.format("%.2f", (float) finished / (float) end * 100) : "0.00");
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
