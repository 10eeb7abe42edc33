package com.valrevia.entity;

/**
 * 用户中心发起支付时选定的商品、代金券与支付方式
 */
public class PayInfo {
    public static String goodsName = "";
    public static String goodsPrice = "";
    public static String payPrice = "";
    public static String voucherCode = "";
    public static String voucherAmount = "";
    public static String payTypeId = "";
    public static String discountRate = "";
}
