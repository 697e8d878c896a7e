/*
 * Converts between epoch milliseconds, Date and text with two shared SimpleDateFormat patterns,
 * and names weekdays in Chinese or English; parsing failures come back as null or 0 instead of
 * exceptions.
 */
package cn.cu.cloud.anylink.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具：格式化、解析（失败时返回 null 或 0，不抛受检异常）、星期。
 */
public class TimeUtils {
    /**
     * Both formats use the device's default time zone, so the same text gives different
     * milliseconds on devices set to different zones.
     */
    public static final SimpleDateFormat DATE_FORMAT_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_MONTH_DAY = new SimpleDateFormat("MM-dd");

    private static final String[] WEEK_ZH = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * 毫秒转为 format 格式的文本
     */
    public static String getTime(long timeInMillis, SimpleDateFormat format) {
        return format.format(new Date(timeInMillis));
    }

    /**
     * 按 format 解析文本，无法解析时返回 null
     */
    public static Date getTime(String time, SimpleDateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" 转为毫秒，无法解析时返回 0
     */
    public static long getLongMinTime(String time) {
        Date date = getTime(time, DATE_FORMAT_MINUTE);
        // 0 stands for null or unparseable text, such as a date written with slashes instead of
        // dashes.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 星期几：isZh 为 true 时 "周一"，否则 "Mon"
     */
    public static String getWeekOfDate(Date date, boolean isZh) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the arrays start at Sunday; e.g.
        // Monday gives 2 - 1 = index 1.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return isZh ? WEEK_ZH[index] : WEEK_EN[index];
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
