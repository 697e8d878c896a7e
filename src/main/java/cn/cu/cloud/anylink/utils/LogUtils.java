/*
 * Static wrappers over android.util.Log at info and error level, tagged with TAG unless a tag is
 * passed; init keeps the application Context in a static field.
 */
package cn.cu.cloud.anylink.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：写入 android.util.Log，未指定 tag 时使用 TAG。
 */
public class LogUtils {
    public static final String TAG = "AnyLink";

    private static Context context;

    /**
     * 保存应用的 Context（BaseActivity 中初始化一次）
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
