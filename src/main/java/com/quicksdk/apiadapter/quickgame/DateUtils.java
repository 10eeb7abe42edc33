/*
 * Computes a person's age in whole years from an eight-digit yyyyMMdd birthday, given directly or
 * cut from an identity number, through one shared singleton. Unparsable and future birthdays yield
 * -1 instead of an exception, but a null or too-short identity number still throws.
 */
package com.quicksdk.apiadapter.quickgame;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private String tag = ActivityAdapter.TAG;

    /**
     * Holder idiom: the instance is created on the first getInstance call, because class loading
     * runs the initializer only then and only once.
     */
    private static class DateUtilsHolder {
        private static DateUtils instance = new DateUtils();
    }

    public static DateUtils getInstance() {
        return DateUtilsHolder.instance;
    }

    //通过身份证号码拿到生日然后计算年龄
    public int getAgeByIdNumber(String idnumber) {

        // Characters at indexes 6 to 13 are taken as the birthday; a string shorter than 14 throws
        // StringIndexOutOfBoundsException.
        String birthday = idnumber.substring(6,14);
        Log.d(tag, "birthday:" + birthday);

        return getAgeByBirthday(birthday);
    }

    public int getAgeByBirthday(String birthday) {

        int age = 0;
        Calendar now = Calendar.getInstance();
        Log.d(tag,birthday);
        Date birth = string2Date(birthday);
        Log.e(tag,"出生日期"+birth);
        if(birth == null || now.getTime().before(birth)) {
            return -1;
        }
        //现在的年
        int yearNow = now.get(Calendar.YEAR);
        //现在的月
        int monthNow = now.get(Calendar.MONTH);
        //现在的日
        int dayNow = now.get(Calendar.DAY_OF_MONTH);
        now.setTime(birth);
        //出生的年
        int yearBirth = now.get(Calendar.YEAR);
        //出生的月
        int monthBirth = now.get(Calendar.MONTH);
        //出生的日
        int dayBirth = now.get(Calendar.DAY_OF_MONTH);

        //通过年份计算年龄
        age = yearNow - yearBirth;
        // Example: birth 20000315 with today the 14th of March 24 years later gives 24, then the
        // same month and 14 < 15 lower it to 23; on the 15th it stays 24.
        if (monthNow <= monthBirth) {
            //如果月份相等，在判断日期
            if (monthNow == monthBirth) {
//如果日期小于出生日期，则-1
                if (dayNow < dayBirth) age--;
            } else {
//如果如果月份小于出生月份，则-1
                age--;
            }
        }
        Log.d(tag, "age" + age);
        return age;
    }

    public Date string2Date(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range part such as month 13
            // rolls into the next year instead of failing.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            return formatter.parse(dateString);
        } catch (Exception ex) {

            return null;
        }
    }
}
