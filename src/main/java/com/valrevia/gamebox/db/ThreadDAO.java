package com.valrevia.gamebox.db;

import com.valrevia.gamebox.entity.ThreadInfo;

import java.util.List;

/**
 * 下载记录的读写。
 */
public interface ThreadDAO {
    void insertThread(ThreadInfo threadInfo);

    /**
     * @return 更新的行数，为 0 表示该任务已被删除
     */
    int updateThread(String url, long finished, long end, int isDownloaded);

    void deleteThread(String url);

    void deleteThreadById(String id);

    List<ThreadInfo> queryThreads(String url);

    /** 未下载完成的任务 */
    List<ThreadInfo> getRuningDownTask();

    /** 已开始但未下载到末尾的任务，可续传 */
    List<ThreadInfo> queryThreadUnEnd();
}
