package com.valrevia.entity;

/**
 * 钱包信息 (checkSDKCoins 返回)
 */
public class WalletInfo {

    private double balance;
    private double amount;
    private int isNoPwdPay;

    public double getBalance() {
        return balance;
    }

    public double getAmount() {
        return amount;
    }

    public int getIsNoPwdPay() {
        return isNoPwdPay;
    }
}
