/*
 * Validates email, mobile and landline strings; each check returns false for null before applying
 * its rule, and the landline rule comes from JWTUtil.
 */
package cn.cu.cloud.anylink.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：邮箱、手机号、固定电话。
 */
public class VerificationUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 中国大陆手机号：1 开头的 11 位数字
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 固定电话，规则同 JWTUtil.isFixedLine
     */
    public static boolean checkPhone(String phone) {
        return phone != null && JWTUtil.isFixedLine(phone);
    }
}
