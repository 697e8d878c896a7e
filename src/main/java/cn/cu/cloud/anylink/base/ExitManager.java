/*
 * Collects activities into three lists, one per kind, behind one shared instance so they can be
 * found together later. Each add call appends to its own list.
 */
package cn.cu.cloud.anylink.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有的Activity：普通页面、会议页面、对话框页面分别保存，便于统一退出。
 */
public class ExitManager {
    /**
     * Created by getInstance on its first call and then kept for the life of the process.
     */
    private static ExitManager instance;

    /**
     * Each LinkedList keeps insertion order and accepts the same activity twice.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private List<Activity> meetingActivityList = new LinkedList<Activity>();
    private List<Activity> dialogActivityList = new LinkedList<Activity>();

    private ExitManager() {
    }

    /**
     * Synchronized, so two threads making the first call at once still create only one instance.
     */
    public static synchronized ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void addMeetingActivity(Activity activity) {
        meetingActivityList.add(activity);
    }

    public void addDialogActivity(Activity activity) {
        dialogActivityList.add(activity);
    }
}
