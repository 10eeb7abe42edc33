/*
 * Reads Android system properties once, when the class loads, into public constants, and turns
 * them into a labelled device report. Each constant goes through getString or getLong to
 * getProperty, which calls the platform's SystemProperties class by reflection and falls back to a
 * default when that fails. getDeviceInfo joins these fixed values with the app's version name,
 * fetched fresh through the package manager on each call. setProperty writes a property by the
 * same reflective route but does not change constants already loaded.
 */
package com.valrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class BuildUtil {
	/**
	 * All these values are read once during class initialisation, so later property changes,
	 * including ones made through setProperty, are not seen here.
	 */
	public static final String FULLID = getString("ro.build.display.full_id");
	public static final String MODEL = getString("ro.product.model");
	public static final String DEVICE = getString("ro.product.device");
	/**
	 * NAME and PRODUCT read the same key, so they always hold the same text.
	 */
	public static final String NAME = getString("ro.product.name");
	public static final String ID = getString("ro.build.id");
	public static final String DISPLAY = getString("ro.build.display.id");
	public static final String INCREMENTAL = getString("ro.build.version.incremental");
	public static final String RELEASE = getString("ro.build.version.release");
	/**
	 * Unlike its neighbours this defaults to "0" rather than UNKNOWN, and it stays a String, so
	 * callers must parse it before comparing levels.
	 */
	public static final String SDK_INT = getProperty("ro.build.version.sdk",String.valueOf(0));
	public static final String CODENAME = getString("ro.build.version.codename");
	public final static String PRODUCT = getString("ro.product.name");
	public static final String BOARD = getString("ro.product.board");
	public static final String CPU_ABI = getString("ro.product.cpu.abi");
	public static final String CPU_ABI2 = getString("ro.product.cpu.abi2");
	public static final String MANUFACTURER = getString("ro.product.manufacturer");
	public static final String LANGUAGE = getString("ro.product.locale.language");
	public static final String BRAND = getString("ro.product.brand");
	public static final String BOOTLOADER = getString("ro.bootloader");
	public static final String HARDWARE = getString("ro.hardware");
	public static final String SERIAL = getString("ro.serialno");         
	public static final String TYPE = getString("ro.build.type");
	public static final String TAGS = getString("ro.build.tags");
	public static final String FINGERPRINT = getString("ro.build.fingerprint");
	public static final long TIME = Build.TIME;
	/**
	 * The property holds seconds and is scaled to milliseconds, e.g. 1400000000 becomes
	 * 1400000000000; a missing or non-numeric value makes getLong return -1, giving -1000 here.
	 */
	public static final long UCTTIME = getLong("ro.build.date.utc") * 1000;
	public static final String USER = getString("ro.build.user");
	public static final String CHANNELS = getString("ro.wifi.channels");	
	public static final String HOST = getString("ro.build.host");
	public static final String REGION = getString("ro.product.locale.region");
	public static final String PLATFORM = getString("ro.board.platform");
	public static final String HW = getString("debug.sf.hw");
	public static final String HEAPSIZE = getString("dalvik.vm.heapsize");
	public static final String HEAPSTARTSIZE = getString("dalvik.vm.heapstartsize");
	public static final String HEAPGROWTHLIMIT = getString("dalvik.vm.heapgrowthlimit");
	public static final String HEAPTARGETUTILIZATION = getString("dalvik.vm.heaptargetutilization");
	public static final String BTNAME = getString("net.bt.name");    
	public static final String ALARMALERT = getString("ro.config.alarm_alert");
	public static final String RINGTONE  = getString("ro.config.ringtone");
	public static final String NOTIFICATION   = getString("ro.config.notification_sim2");
	public static final String DATEFORMAT   = getString("ro.com.android.dateformat");
    public static final String osVersion = Build.VERSION.RELEASE;

	/**
	 * A compile-time constant, so getString can use it during initialisation even though it is
	 * declared after the fields above.
	 */
	public static final String UNKNOWN = "unknown";

	/**
	 * Absent or unreadable keys come back as "unknown".
	 */
	private static String getString(String key) {
		return getProperty(key, UNKNOWN);
	}

	/**
	 * An empty or non-numeric value fails Long.parseLong and leaves the -1 sentinel in place.
	 */
	private static long getLong(String key) {
		long result = -1;
		try {
			result = Long.parseLong(getProperty(key, ""));
		} catch (NumberFormatException e) {
		}
		return result;
	}
	
	// Reads a system property through the hidden android.os.SystemProperties class
	@SuppressWarnings("rawtypes")
	public static String getProperty(String propName,String defaultValue) {
		String value = null;
		try {
			Class c = Class.forName("android.os.SystemProperties");
			// get is static, so the class object passed as receiver is ignored; the defaultValue
			// argument lets the platform supply the fallback when the key is unset.
			value = (String)(c.getMethod("get", String.class, String.class).invoke(c, propName, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
			// Ordinary failures such as a missing class or method are printed and replaced by the
			// default; other Throwables, such as errors, fall back silently in the branch below.
			value=defaultValue;
		} catch (Throwable e) {   
			value=defaultValue;
		}
		return value;
	}
	
	/**
	 * Only Exception is caught and merely printed, and nothing is returned, so a caller cannot
	 * tell whether the write took effect.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setProperty(String propName,String value) {
		try {
			Class c = Class.forName("android.os.SystemProperties");
			c.getMethod("set", String.class, String.class).invoke(c, propName,value);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Returns "" rather than null when the version name is null or empty, or when any exception
	 * occurs.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for no optional details; only versionName is used.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {}
		return versionName;
	}
	
	
	  /**
	   * Integer API levels for platform release names, from 1 up to 19, with 10000 for a build
	   * still in development.
	   */
	  public static class   VERSION_CODES {
    public static final int CUR_DEVELOPMENT = 10000;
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

    public static final int KITKAT = 19;
}
    /**
     * Produces one "label: value" line per constant with a trailing newline, except the final app
     * version line; the activity is used only as a Context for getAppVersionName. Repeated calls
     * return the same text apart from that last value.
     */
    public static String getDeviceInfo(Activity activity) {
		return new StringBuffer()
				.append("显示标识，标识显示设备的完整版本号：" + FULLID + "\n")
				.append("主板名：" + BOARD + "\n")
				.append("系统启动程序版本号：" + BOOTLOADER + "\n")
				.append("机器品牌：" + BRAND + "\n")
				.append("cpu指令集：" + CPU_ABI + "\n")
				.append("cpu指令集2: " + CPU_ABI2 + "\n")
				.append("设备参数：" + DEVICE + "\n")
				.append("机器名：" + NAME + "\n")
				.append("显示标识：" + DISPLAY + "\n")
				.append("版本增加说明：" + INCREMENTAL + "\n")
				.append("编译时使用的SDK版本：" + SDK_INT + "\n")
				.append("公布的版本(一般用于手机信息的系统版本)：" + RELEASE + "\n")
				.append("版本编码名称：" + CODENAME + "\n")
				.append("硬件识别码：" + FINGERPRINT + "\n")
				.append("硬件名称：" + HARDWARE + "\n")
				.append("系统主机名: " + HOST + "\n")
				.append("编译标识：" + ID + "\n")
				.append("硬件制造商：" + MANUFACTURER + "\n")
				.append("手机型号：" + MODEL + "\n")
				.append("硬件序列号：" + SERIAL + "\n")
				.append("手机制造商：" + PRODUCT + "\n")
				.append("系统标记：" + TAGS + "\n")
				.append("系统编译时间: " + TIME + "\n")
				.append("系统编译时间(UTC版本): " + UCTTIME + "\n")
				.append("系统编译类型: " + TYPE + "\n")
				.append("系统语言: " + LANGUAGE + "\n")
				.append("系统所在区域: " + REGION + "\n")
				.append("WiFi的网络信道(空表示自动识别): " + CHANNELS
						+ "\n")
				.append("主板板卡型号: " + PLATFORM + "\n")
				.append("硬件GPU加速(1：开启，0：关闭): " + HW + "\n")
				.append("Dalvik 虚拟内存大小: " + HEAPSIZE + "\n")
				.append("Dalvik 虚拟内存初始堆栈大小: " + HEAPSTARTSIZE
						+ "\n")
				.append("Dalvik 虚拟内存堆栈增长极限: " + HEAPGROWTHLIMIT
						+ "\n")
				.append("Dalvik 堆指标利用效率/堆内存利用百分比: "
						+ HEAPTARGETUTILIZATION + "\n")
				.append("蓝牙网络中显示的名字: " + BTNAME + "\n")
				.append("默认闹钟铃声: " + ALARMALERT + "\n")
				.append("默认响铃铃声: " + RINGTONE + "\n")
				.append("默认通知铃声(卡2): " + NOTIFICATION + "\n")
				.append("默认时间格式: " + DATEFORMAT + "\n")
				.append("手机系统版本号: " + osVersion + "\n")
				.append("系统用户名: " + USER + "\n")
				.append("APP版本号: " + BuildUtil.getAppVersionName(activity))
				.toString();
	}

}
