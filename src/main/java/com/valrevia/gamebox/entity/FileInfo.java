package com.valrevia.gamebox.entity;

import java.io.Serializable;

/**
 * 下载任务：由页面给出的下载地址、文件名和展示信息，作为 Intent extra "fileInfo" 交给 DownloadService。
 */
public class FileInfo implements Serializable {
    private int id;
    private String url;
    private String fileName;
    private String packageName;
    private int length;
    private int finished;
    private String icon;
    private String description;

    public FileInfo(int id, String url, String fileName, String packageName, int length, int finished, String icon, String description) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.packageName = packageName;
        this.length = length;
        this.finished = finished;
        this.icon = icon;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLength() {
        return length;
    }

    public int getFinished() {
        return finished;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
