package com.valrevia.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class SharedDeviceIdHelper {
    private static final String FOLDER_NAME = "com.nutgame.deviceid";
    private static final String FILE_NAME = "uuid.txt";

    public static String getDeviceId(Context context) {
        try {
            File file = getDeviceIdFile();
            if (file.exists()) {
                return readFile(file);
            } else {
                String id = UUID.randomUUID().toString();
                writeFile(file, id);
                return id;
            }
        } catch (Exception e) {
            Log.e("SharedDeviceIdHelper", "获取设备ID失败", e);
            return "";
        }
    }

    private static File getDeviceIdFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            Log.d("SharedDeviceIdHelper", "创建目录: " + dir + " 成功？" + success);
        }
        return new File(dir, FILE_NAME);
    }

    private static void writeFile(File file, String content) throws IOException {
        FileWriter fw = new FileWriter(file, false);
        fw.write(content);
        fw.flush();
        fw.close();
    }

    private static String readFile(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line = br.readLine();
        br.close();
        return line;
    }
}
