package com.valrevia.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrevia.gamebox.entity.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class ThreadDAOImple implements ThreadDAO {
    private final DBHelper mHelper;

    public ThreadDAOImple(Context context) {
        mHelper = DBHelper.getInstance(context);
    }

    @Override
    public synchronized void insertThread(ThreadInfo threadInfo) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", threadInfo.getUrl());
        values.put("start", threadInfo.getStart());
        values.put("end", threadInfo.getEnd());
        values.put("finished", threadInfo.getFinished());
        values.put("package_name", threadInfo.getPackageName());
        values.put("icon", threadInfo.getIcon());
        values.put("show_name", threadInfo.getShowName());
        values.put("save_path", threadInfo.getSavePath());
        values.put("is_downloaded", threadInfo.getIsDownloaded());
        threadInfo.setId((int) db.insert(DBHelper.TABLE_THREAD, null, values));
    }

    @Override
    public synchronized int updateThread(String url, long finished, long end, int isDownloaded) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        values.put("end", end);
        values.put("is_downloaded", isDownloaded);
        return db.update(DBHelper.TABLE_THREAD, values, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void deleteThread(String url) {
        mHelper.getWritableDatabase().delete(DBHelper.TABLE_THREAD, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void deleteThreadById(String id) {
        mHelper.getWritableDatabase().delete(DBHelper.TABLE_THREAD, "_id = ?", new String[]{id});
    }

    @Override
    public synchronized List<ThreadInfo> queryThreads(String url) {
        return query("url = ?", new String[]{url});
    }

    @Override
    public synchronized List<ThreadInfo> getRuningDownTask() {
        return query("is_downloaded = ?", new String[]{"0"});
    }

    @Override
    public synchronized List<ThreadInfo> queryThreadUnEnd() {
        return query("is_downloaded = ? and finished < end", new String[]{"0"});
    }

    private List<ThreadInfo> query(String selection, String[] args) {
        List<ThreadInfo> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBHelper.TABLE_THREAD, null, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                ThreadInfo info = new ThreadInfo();
                info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setStart(cursor.getLong(cursor.getColumnIndexOrThrow("start")));
                info.setEnd(cursor.getLong(cursor.getColumnIndexOrThrow("end")));
                info.setFinished(cursor.getLong(cursor.getColumnIndexOrThrow("finished")));
                info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                info.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
                info.setShowName(cursor.getString(cursor.getColumnIndexOrThrow("show_name")));
                info.setSavePath(cursor.getString(cursor.getColumnIndexOrThrow("save_path")));
                info.setIsDownloaded(cursor.getInt(cursor.getColumnIndexOrThrow("is_downloaded")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
