/*
 * Static helpers for the channel adapter: a blocking login-failure dialog, choosing a user id,
 * number parsing with fallbacks, converting payment amounts between yuan and fen, formatting epoch
 * seconds, filling empty role fields and computing age. Each money helper builds a BigDecimal and
 * logs input and output; most use BigDecimal.valueOf, which goes through the double's shortest
 * decimal string, so values like 0.1 scale exactly. The methods keep no state between calls.
 */
package com.quicksdk.apiadapter.quickgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

public class Utiles {

    private final static String TAG = ActivityAdapter.TAG;

    /**
     * 提示登录失败
     * @param activity
     */
    public  static void showLoginFailedDialog(final Activity activity, String msg){
            // The dialog cannot be dismissed with Back or an outside tap; the only way out is its
            // button, which calls exitSuccessed on the SDK adapter.
            new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    SdkAdapter.getInstance().exitSuccessed();
                }
            }).show();
    }


    public static String getUid(Activity activity){

       UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
       String platformUid = userInfo.getPlatformUid();
       String uid = userInfo.getUID();
        Log.d(TAG, "getUid: platformUid == "+platformUid);
       Log.d(TAG, "getUid: uid == "+uid);
       // The platform uid wins; the SDK uid is returned only when the platform uid is null or
       // empty.
       if (TextUtils.isEmpty(platformUid)){
           return uid;
       }
       return platformUid;
    }

    /**
     * 防止string 转long 报错 使用默认值
     * @param data
     * @param defaultData
     * @return
     */
    public static long stringToLong(String data,long defaultData){
        long data_long = 0;
        try {
             // Long.valueOf throws on null, on decimals such as "12.5" and on values beyond the
             // long range; each such case returns defaultData.
             data_long = Long.valueOf(data);
        }catch (Exception e){
            Log.d(TAG, "stringToLong: "+e.toString());
            data_long = defaultData;
        }
        return  data_long;
    }

    /**
     * 防止string 转 Integer 报错 使用默认值
     * @param data
     * @param defaultData
     * @return
     */
    public static int stringToInt(String data,int defaultData){
        int data_int = 0;
        try {
            // Example: "3000000000" overflows int, throws, and yields defaultData.
            data_int = Integer.valueOf(data);
        }catch (Exception e){
            Log.d(TAG, "stringToInt: "+e.toString());
            data_int = defaultData;
        }
        return  data_int;
    }

    /**
     * 防止string 转 float 报错 使用默认值
     * @param data
     * @param defaultData
     * @return
     */
    public static float stringToFloat(String data,int defaultData){
        float data_float = 0;
        try {
            // Float.valueOf also accepts forms like "1e3" and "NaN"; the int default is widened to
            // float when used.
            data_float = Float.valueOf(data);
        }catch (Exception e){
            Log.d(TAG, "stringToFloat: "+e.toString());
            data_float = defaultData;
        }
        return  data_float;
    }

    /**
    * 金额单位
    * 1分等于1元/100
    * @param orderPrice 支付金额 单位元
    * @return 单位为分 保留两位小数
    */
    public static String dealMoneyToFen(double orderPrice){
    // valueOf goes through the double's decimal string, so 0.1 becomes exactly 0.1 and 0.1 × 100
    // is 10.0, formatted as "10.00".
    BigDecimal bigDecimal_OrderPrice = java.math.BigDecimal.valueOf(orderPrice);
    BigDecimal bigDecimalMoney = bigDecimal_OrderPrice.multiply(new BigDecimal(100));
    // DecimalFormat rounds HALF_EVEN and uses the default locale's symbols, so the separator can
    // be a comma on some devices; 12.34567 yuan gives 1234.567 fen, shown as "1234.57".
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    String money = decimalFormat.format(bigDecimalMoney);
    Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
    Log.d(TAG, "pay: money == "+money);
    return money;
}

    /**
     * 金额单位
     * 1分等于1元/100
     * @param orderPrice 支付金额 单位元
     * @return 单位为分 转成 int类型 直接舍位
     */
    public static int dealMoneyToFenWithInteger(double orderPrice){
        BigDecimal bigDecimal_OrderPrice = java.math.BigDecimal.valueOf(orderPrice);
        BigDecimal bigDecimalMoney = bigDecimal_OrderPrice.multiply(new BigDecimal(100));
        // intValue drops the fraction, e.g. 19.999 → 1999.9 → 1999; beyond the int range it keeps
        // only the low 32 bits, so the result no longer matches the amount.
        int money = bigDecimalMoney.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
        Log.d(TAG, "pay: money == "+money);
        return money;
    }

    /**
     * 金额单位
     * 1分等于1元/100
     * @param orderPrice 支付金额 单位元
     * @return 单位为分 转成 long类型 直接舍位
     */
    public static long dealMoneyToFenWithLong(double orderPrice){
        BigDecimal bigDecimal_OrderPrice = java.math.BigDecimal.valueOf(orderPrice);
        BigDecimal bigDecimalMoney = bigDecimal_OrderPrice.multiply(new BigDecimal(100));
        // Same truncation as the int version, e.g. 0.019 → 1.9 → 1, but within the long range.
        long money = bigDecimalMoney.longValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
        Log.d(TAG, "pay: money == "+money);
        return money;
    }

    /**
     * @param orderPrice 支付金额 单位元
     * @return 单位为元 转成 float类型
     */
    public static float dealMoneyWithFloat(double orderPrice){
        // Unlike the others this uses the BigDecimal(double) constructor, the exact binary value;
        // floatValue then keeps about seven significant digits, so 123456.78 is held as
        // 123456.78125.
        BigDecimal bigDecimal_OrderPrice = new BigDecimal(orderPrice);
        float money = bigDecimal_OrderPrice.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
        Log.d(TAG, "pay: money == "+money);
        return money;
    }

    /**
     *  1元等于1元/1
     * @param orderPrice  下单金额
     * @return
     */
    public static String dealMoney(double orderPrice){
        // No scaling: the amount stays in yuan with two decimals and HALF_EVEN rounding, so 2.345
        // gives "2.34" and 2.355 gives "2.36".
        BigDecimal bigDecimalMoney = java.math.BigDecimal.valueOf(orderPrice);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money = decimalFormat.format(bigDecimalMoney);
        Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
        Log.d(TAG, "pay: money == "+money);
        return money;
    }


    /**
     * 1元等于1元/1
     * 支付金额 double
     * @param orderPrice 订单支付金额 舍位小数点后两位
     * @return
     */
    public static double dealMoney2(double orderPrice){
        BigDecimal bigDecimal_OrderPrice = BigDecimal.valueOf(orderPrice);
        // DOWN truncates toward zero: 9.999 gives 9.99 and -1.239 gives -1.23.
        double money = bigDecimal_OrderPrice.setScale(2, RoundingMode.DOWN).doubleValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == "+orderPrice);
        Log.d(TAG, "pay: money == "+money);
        return money;
    }

    public static String dateUtils(String time){
        try {
            // The input is seconds since the epoch; multiplying by 1000 gives the milliseconds
            // Date expects, and the text uses the device's default time zone.
            long time1 = Long.parseLong(time);
            Date date = new Date(time1*1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time_string = format.format(date);
            Log.d(TAG, "dateUtils: time == "+time_string);
            return time_string;
        }catch (Exception e){
            Log.e(TAG, "dateUtils: "+e.toString() );
            return "";
        }


    }

    /**
     * 判断角色信息中是否为空
     * @param roleInfo
     * @param defaultValue
     * @return
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo roleInfo, String defaultValue){
        Log.d(TAG, "checkRoleInfo: ");
        // Mutates roleInfo in place and returns the same object; a null roleInfo throws
        // NullPointerException on this first call.
        boolean isNull = TextUtils.isEmpty(roleInfo.getServerID());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getServerID is "+roleInfo.getServerID());
            roleInfo.setServerID(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getServerName());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getServerName is "+roleInfo.getServerName());
            roleInfo.setServerName(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameRoleName());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameRoleName is "+roleInfo.getGameRoleName());
            roleInfo.setGameRoleName(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameRoleID());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameRoleID is "+roleInfo.getGameRoleID());
            roleInfo.setGameRoleID(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameBalance());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameBalance is "+roleInfo.getGameBalance());
            roleInfo.setGameBalance(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getVipLevel());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getVipLevel is "+roleInfo.getVipLevel());
            roleInfo.setVipLevel(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameRoleLevel());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is "+roleInfo.getGameRoleLevel());
            roleInfo.setGameUserLevel(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getPartyName());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getPartyName is "+roleInfo.getPartyName());
            roleInfo.setPartyName(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getRoleCreateTime());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is "+roleInfo.getRoleCreateTime());
            roleInfo.setRoleCreateTime(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getPartyId());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getPartyId is "+roleInfo.getPartyId());
            roleInfo.setPartyId(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameRoleGender());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is "+roleInfo.getGameRoleGender());
            roleInfo.setGameRoleGender(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getGameRolePower());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getGameRolePower is "+roleInfo.getGameRolePower());
            roleInfo.setGameRolePower(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getPartyRoleId());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is "+roleInfo.getPartyRoleId());
            roleInfo.setPartyRoleId(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getPartyRoleName());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is "+roleInfo.getPartyRoleName());
            roleInfo.setPartyRoleName(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getProfession());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getProfession is "+roleInfo.getProfession());
            roleInfo.setProfession(defaultValue);
        }
        isNull = TextUtils.isEmpty(roleInfo.getProfessionId());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getProfessionId is "+roleInfo.getProfessionId());
            roleInfo.setProfessionId(defaultValue);
        }
        // Unlike the other fields, an empty friend list is set to "{}" rather than defaultValue.
        isNull = TextUtils.isEmpty(roleInfo.getFriendlist());
        if(isNull){
            Log.e(TAG, "checkRoleInfo: getFriendlist is "+roleInfo.getFriendlist());
            roleInfo.setFriendlist("{}");
        }
        return  roleInfo;
    }

    /**
     * java.time needs API level 26, which the annotation marks; callers on older devices must
     * check the version before calling.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static int getAgeByBirthday(String channelBirthday){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        int age = 0;
        try {
            // A birthday that cannot be parsed is caught below and returns 0, where DateUtils
            // returns -1.
            parse = sdf.parse(channelBirthday);
            // Reformatting to yyyy-MM-dd gives the ISO form that LocalDate.parse reads by default.
            String birthday = sdf2.format(parse);

            LocalDate birth = LocalDate.parse(birthday);
            LocalDate today = LocalDate.now();

            // getYears counts completed years: a birthday on the 15th of March gives 23 on the
            // 14th of March 24 years later and 24 the next day.
            Period between = Period.between(birth, today);
            age = between.getYears();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getAgeByBirthday: age == "+age);

        return age;
    }

}
