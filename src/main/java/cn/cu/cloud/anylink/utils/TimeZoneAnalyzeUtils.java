/*
 * Lazily created singleton that lists every time zone ID known to the device, each with its
 * display name and raw UTC offset.
 */
package cn.cu.cloud.anylink.utils;

import android.content.Context;

import cn.cu.cloud.anylink.bean.TimeZoneBean;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 时区数据：设备上可用的全部时区
 */
public class TimeZoneAnalyzeUtils {
    private static TimeZoneAnalyzeUtils instance;

    private Context context;

    private TimeZoneAnalyzeUtils(Context context) {
        // Keeping only the application Context means a passed Activity is not held by the static
        // instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized TimeZoneAnalyzeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TimeZoneAnalyzeUtils(context);
        }
        return instance;
    }

    /**
     * 每个时区的 id、显示名称和标准偏移（毫秒）
     */
    public ArrayList<TimeZoneBean> getdata() {
        ArrayList<TimeZoneBean> list = new ArrayList<TimeZoneBean>();
        for (String id : TimeZone.getAvailableIDs()) {
            // getRawOffset ignores daylight saving; e.g. a zone at UTC+8 gives 8 × 3,600,000 =
            // 28,800,000 ms all year.
            TimeZone timeZone = TimeZone.getTimeZone(id);
            list.add(new TimeZoneBean(id, timeZone.getDisplayName(), timeZone.getRawOffset()));
        }
        return list;
    }
}
