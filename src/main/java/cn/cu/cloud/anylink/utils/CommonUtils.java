/*
 * Checks whether an Activity class is the top activity of the most recent task, using
 * ActivityManager's running-task list.
 */
package cn.cu.cloud.anylink.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 该 Activity 类是否在本应用任务栈的最上面
     */
    public static boolean isForeground(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; a null or empty answer counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && cls.getName().equals(top.getClassName());
    }
}
