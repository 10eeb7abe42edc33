package com.valrevia.gamebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 游戏盒下载记录库。
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "qg_gamebox_download.db";
    private static final int VERSION = 1;
    public static final String TABLE_THREAD = "thread_info";
    private static DBHelper sHelper;
    private final Context appContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        appContext = context;
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (sHelper == null || sHelper.appContext != context.getApplicationContext()) {
            sHelper = new DBHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_THREAD + " (_id integer primary key autoincrement, url text, "
                + "start integer, end integer, finished integer, package_name text, icon text, show_name text, "
                + "save_path text, is_downloaded integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_THREAD);
        onCreate(db);
    }
}
