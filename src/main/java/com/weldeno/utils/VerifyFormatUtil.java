/*
 * Matches whole strings against precompiled patterns. An email needs a local part, an @, a domain
 * and a letters-only ending of at least two letters. A mobile number must be 8 to 11 digits and
 * nothing else.
 */
package com.weldeno.utils;

import java.util.regex.Pattern;

/**
 * Function:邮箱与手机号格式校验
 */
public class VerifyFormatUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    // local number without country code, 8 to 11 digits
    private static final Pattern MOBILE = Pattern.compile("^[0-9]{8,11}$");

    public static boolean verifyEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean verifyMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
