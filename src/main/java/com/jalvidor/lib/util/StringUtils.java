/*
 * Checks mobile numbers: null fails, 13800138000 passes, and 23912345678 fails on its first digit.
 */
package com.jalvidor.lib.util;

import java.util.regex.Pattern;

public class StringUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }
}
