/*
 * Holds one package's form values and converts flags and amount text into the ints sent to the
 * server.
 */
package com.jalvidor.express.model;

import android.text.TextUtils;

public class PackageEn {
    public String pkgName;
    public String weight;
    public String price;
    public String sendMobile;
    public String receiverMobile;
    public boolean isArrivePay;
    public boolean isUnderPay;
    public boolean isInsurance;
    public int underPay;
    public int insurance;
    public String receiverArea;

    /**
     * True if any of the six required text fields is null or empty. The flags and the two amounts
     * are not checked here.
     */
    public boolean isEmpty()
    {
        return TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(price) || TextUtils.isEmpty(receiverMobile)
                || TextUtils.isEmpty(sendMobile) || TextUtils.isEmpty(weight) || TextUtils.isEmpty(receiverArea);
    }

    public static int getInt(boolean isOpen)
    {
        return isOpen ? 1 :0;
    }

    /**
     * Null or empty text gives 0. Anything else must be a plain integer, so for example "12.5"
     * makes Integer.parseInt throw.
     */
    public static int getInt(String value)
    {
        return TextUtils.isEmpty(value) ? 0  : Integer.parseInt(value);
    }
}
