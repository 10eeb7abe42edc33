/*
 * Reads Android system properties by reflection on android.os.SystemProperties and caches them in
 * static final fields when the class initializes. getDeviceInfo then joins those fields, plus the
 * app's version name, into a newline-separated report with Chinese labels. getString and getLong
 * wrap getProperty and substitute "unknown" or -1. setProperty writes through the same reflective
 * path. Because the fields are computed once during class initialization, later reads never repeat
 * the lookups.
 */
package com.alpha.runes.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class BuildUtil {
    /**
     * A missing key and a reflection failure both come back as "unknown", because that string is
     * both the lookup default and the fallback.
     */
    private static String getString(String property) {
        return getProperty(property, "unknown");
    }

    /**
     * An absent key gives "unknown" and a reflection failure gives "". Both fail Long.parseLong,
     * so the result is -1, and UCTTIME then becomes -1 * 1000 = -1000 instead of a timestamp.
     */
    private static long getLong(String property) {
        try {
            return Long.parseLong(getProperty(property, ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 利用反射读取系统环境变量（非谷歌官方公开API）
     *
     * @param predictName 环境变量key
     * @param defaultValue 当读取失败时的返回值
     * @return 环境变量值
     */
    public static String getProperty(String predictName, String defaultValue) {
        // The lookup default is always "unknown"; defaultValue is returned only when the
        // reflective call itself throws, so callers cannot use it to detect a missing key.
        String property;
        try {
             // If this class cannot be found, ClassNotFoundException reaches the first catch and
             // defaultValue is returned.
             Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            // get is static, so invoke ignores the clz receiver. Any exception thrown inside get
            // arrives wrapped in InvocationTargetException.
            property = (String) method.invoke(clz, predictName, "unknown");
        } catch (Exception e) {
            e.printStackTrace();
            property = defaultValue;
        } catch (Throwable e) {
            property = defaultValue;
        }
        return property;
    }

    /**
     * Failures are printed and swallowed, so callers get no signal whether the write took effect.
     * The static fields below keep the values read at class initialization.
     */
    public static void setProperty(String predictName, String value) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("set", String.class, String.class);
            method.invoke(clz, predictName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前应用的版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 request only basic package data, which is enough for versionName. A lookup
            // failure leaves versionName at "" through the empty catch.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Turns null into "", so callers always receive a non-null string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * The activity is used only as a Context for the app version. Every other value comes from
     * static fields filled at class load, so repeated calls re-format the same data.
     */
    public static String getDeviceInfo(Activity activity) {
        StringBuffer stringBuffer = new StringBuffer("");
            stringBuffer.append("显示标识，标识显示设备的完整版本号：" + FULLID + '\n');
            stringBuffer.append("主板名：" + BOARD + '\n');
            stringBuffer.append("系统启动程序版本号：" + BOOTLOADER + '\n');
            stringBuffer.append("机器品牌：" + BRAND + '\n');
            stringBuffer.append("cpu指令集：" + CPU_ABI + '\n');
            stringBuffer.append("cpu指令集2: " + CPU_ABI2 + '\n');
            stringBuffer.append("设备参数：" + DEVICE + '\n');
            stringBuffer.append("机器名：" + NAME + '\n');
            stringBuffer.append("显示标识：" + DISPLAY + '\n');
            stringBuffer.append("版本增加说明：" + INCREMENTAL + '\n');
            stringBuffer.append("编译时使用的SDK版本：" + SDK_INT + '\n');
            stringBuffer.append("公布的版本(一般用于手机信息的系统版本)：" + RELEASE + '\n');
            stringBuffer.append("版本编码名称：" + CODENAME + '\n');
            stringBuffer.append("硬件识别码：" + FINGERPRINT + '\n');
            stringBuffer.append("硬件名称：" + HARDWARE + '\n');
            stringBuffer.append("系统主机名: " + HOST + '\n');
            stringBuffer.append("编译标识：" + ID + '\n');
            stringBuffer.append("硬件制造商：" + MANUFACTURER + '\n');
            stringBuffer.append("手机型号：" + MODEL + '\n');
            stringBuffer.append("硬件序列号：" + SERIAL + '\n');
            // PRODUCT reads the same key as NAME, so this entry repeats the machine-name value.
            stringBuffer.append("手机制造商：" + PRODUCT + '\n');
            stringBuffer.append("系统标记：" + TAGS + '\n');
            // TIME and UCTTIME are appended as raw millisecond counts, not formatted dates.
            // UCTTIME shows -1000 when the UTC property is missing.
            stringBuffer.append("系统编译时间: " + TIME + '\n');
            stringBuffer.append("系统编译时间(UTC版本): " + UCTTIME + '\n');
            stringBuffer.append("系统编译类型: " + TYPE + '\n');
            stringBuffer.append("系统语言: " + LANGUAGE + '\n');
            stringBuffer.append("系统所在区域: " + REGION + '\n');
            stringBuffer.append("WiFi的网络信道(空表示自动识别): " + CHANNELS + '\n');
            stringBuffer.append("主板板卡型号: " + PLATFORM + '\n');
            stringBuffer.append("硬件GPU加速(1：开启，0：关闭): " + HW + '\n');
            stringBuffer.append("Dalvik 虚拟内存大小: " + HEAPSIZE + '\n');
            stringBuffer.append("Dalvik 虚拟内存初始堆栈大小: " + HEAPSTARTSIZE + '\n');
            stringBuffer.append("Dalvik 虚拟内存堆栈增长极限: " + HEAPGROWTHLIMIT + '\n');
            stringBuffer.append("Dalvik 堆指标利用效率/堆内存利用百分比: " + HEAPTARGETUTILIZATION + '\n');
            stringBuffer.append("蓝牙网络中显示的名字: " + BTNAME + '\n');
            stringBuffer.append("默认闹钟铃声: " + ALARMALERT + '\n');
            stringBuffer.append("默认响铃铃声: " + RINGTONE + '\n');
            stringBuffer.append("默认通知铃声(卡2): " + NOTIFICATION + '\n');
            stringBuffer.append("默认时间格式: " + DATEFORMAT + '\n');
            // osVersion reads Build.VERSION.RELEASE directly instead of going through getProperty.
            stringBuffer.append("手机系统版本号: " + osVersion + '\n');
            stringBuffer.append("系统用户名: " + USER + '\n');
            // This last entry has no trailing newline, so the report ends without a blank line.
            stringBuffer.append("APP版本号: " + getAppVersionName(activity));
        return stringBuffer.toString();
    }

    /**
     * Matches the string getString yields for a missing or unreadable property, so fields can be
     * compared against it.
     */
    public static final String UNKNOWN = "unknown";

    //显示标识，标识显示设备的完整版本号
    public static final String FULLID = getString("ro.build.display.full_id");
    //手机型号
    public static final String MODEL = getString("ro.product.model");
    //设备参数
    public static final String DEVICE = getString("ro.product.device");
    //机器名
    public static final String NAME = getString("ro.product.name");
    //编译标识
    public static final String ID = getString("ro.build.id");
    //显示标识
    public static final String DISPLAY = getString("ro.build.display.id");
    //版本增加说明
    public static final String INCREMENTAL = getString("ro.build.version.incremental");

    public static final String RELEASE = getString("ro.build.version.release");
    /**
     * The "0" default applies only when reflection throws; a missing key still yields "unknown".
     * The value is a String, unlike Build.VERSION.SDK_INT.
     */
    public static final String SDK_INT = getProperty("ro.build.version.sdk", String.valueOf(0));
    //版本编码名称
    public static final String CODENAME = getString("ro.build.version.codename");

    //产品名称
    public static final String PRODUCT = getString("ro.product.name");

    //主板名
    public static final String BOARD = getString("ro.product.board");
    //cpu指令集
    public static final String CPU_ABI = getString("ro.product.cpu.abi");
    public static final String CPU_ABI2 = getString("ro.product.cpu.abi2");
    //硬件制造商
    public static final String MANUFACTURER = getString("ro.product.manufacturer");
    //系统语言
    public static final String LANGUAGE = getString("ro.product.locale.language");
    //品牌
    public static final String BRAND = getString("ro.product.brand");
    //系统启动程序版本号
    public static final String BOOTLOADER = getString("ro.bootloader");
    //硬件名称
    public static final String HARDWARE = getString("ro.hardware");
    //硬件序列号
    public static final String SERIAL = getString("ro.serialno");
    //系统编译类型
    public static final String TYPE = getString("ro.build.type");
    //系统标记
    public static final String TAGS = getString("ro.build.tags");
    //硬件识别码
    public static final String FINGERPRINT = getString("ro.build.fingerprint");
    //系统编译时间
    public static final long TIME = Build.TIME;
    //系统编译时间UTC版本
    public static final long UCTTIME = getLong("ro.build.date.utc") * 1000;
    //系统用户名
    public static final String USER = getString("ro.build.user");
    //WIFI的频道
    public static final String CHANNELS = getString("ro.wifi.channels");
    //系统主机名
    public static final String HOST = getString("ro.build.host");
    //系统区域
    public static final String REGION = getString("ro.product.locale.region");
    //主板卡型号
    public static final String PLATFORM = getString("ro.board.platform");
    //GPU硬件加速设置
    public static final String HW = getString("debug.sf.hw");

    //Dalvik 虚拟内存大小
    public static final String HEAPSIZE=   getString("dalvik.vm.heapsize");
    //Dalvik 虚拟内存初始堆栈大小
    public static final String HEAPSTARTSIZE=getString("dalvik.vm.heapstartsize");
    //Dalvik 虚拟内存堆栈增长极限
    public static final String HEAPGROWTHLIMIT=getString("dalvik.vm.heapgrowthlimit");
    //Dalvik 堆指标利用效率
    public static final String HEAPTARGETUTILIZATION=getString("dalvik.vm.heaptargetutilization");

    //蓝牙网络中显示的名字
    public static final String BTNAME=getString("net.bt.name");

    //手机默认闹钟铃声
    public static final String ALARMALERT=getString("ro.config.alarm_alert");
    //手机默认铃声
    public static final String RINGTONE=getString("ro.config.ringtone");
    //手机默认通知铃声(双卡2)
    public static final String NOTIFICATION=getString("ro.config.notification_sim2");
    //手机默认时间格式
    public static final String DATEFORMAT=getString("ro.com.android.dateformat");


    /**
     * Android 各版本名称和对应的int型value。<br>
     */
    public static class VERSION_CODES {
        /**
         * The values are Android API levels in release order. A parsed SDK_INT can be compared
         * with them, for example Integer.parseInt(SDK_INT) >= KITKAT for level 19 and above.
         * SDK_INT may be "unknown", which parseInt rejects.
         */
        public static final int BASE = 1;
        public static final int BASE_1_1 = 2;
        public static final int CUPCAKE = 3;
        public static final int DONUT = 4;
        public static final int ECLAIR = 5;
        public static final int ECLAIR_0_1 = 6;
        public static final int ECLAIR_MR1 = 7;
        public static final int FROYO = 8;
        public static final int GINGERBREAD = 9;
        public static final int GINGERBREAD_MR1 = 10;
        public static final int HONEYCOMB = 11;
        public static final int HONEYCOMB_MR1 = 12;
        public static final int HONEYCOMB_MR2 = 13;
        public static final int ICE_CREAM_SANDWICH = 14;
        public static final int ICE_CREAM_SANDWICH_MR1 = 15;
        public static final int JELLY_BEAN = 16;
        public static final int JELLY_BEAN_MR1 = 17;
        public static final int JELLY_BEAN_MR2 = 18;
        /**
         * KITKAT is the highest named level here; later releases have no constant in this class.
         */
        public static final int KITKAT = 19;
        /**
         * 未定版本:
         */
        public static final int CUR_DEVELOPMENT = 10000;
    }

    //手机系统版本号
    public static final String osVersion= Build.VERSION.RELEASE;
}
