/*
 * Hides or shows a floating window through the shared FloatWindowManager singleton, driven by app
 * background/foreground broadcasts, by system-dialog close broadcasts and by the meeting status
 * read from the meeting SDK. Every broadcast first registers this receiver as a meeting listener,
 * so later status changes also reach onMeetingStatusChanged, which hides the window on a
 * disconnect with no error.
 */
package cn.cu.cloud.anylink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cu.cloud.anylink.permission.FloatWindowManager;
import cn.cu.cloud.anylink.utils.CommonUtils;
import cn.cu.cloud.anylink.utils.LogUtils;

import com.zipow.videobox.PListActivity;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class FloatReceiver extends BroadcastReceiver implements MeetingServiceListener {
    //1:广播中携带原因的键
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    //2:最近任务列表键对应的原因
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    //3:Home键对应的原因
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action checks below put the constant first, so a null action matches no branch and
        // nothing happens.
        String action = intent.getAction();
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = zoomSDK.getMeetingService();
        // Registration happens on each broadcast whenever the meeting service exists, before any
        // action is checked.
        if (meetingService != null) {
            meetingService.addListener(this);
        }
        if ("com.jd.oa.App_BACKGROUND".equals(action)) {
            LogUtils.e("MYTAG", "收到广播：切入后台");
            FloatWindowManager.getInstance().dismissWindow();
            LogUtils.e("MYTAG", "隐藏悬浮");
        } else if ("com.jd.oa.App_FOREGROUND".equals(action)) {
            LogUtils.e("MYTAG", "收到广播：切入前台");
            // Without a meeting service the foreground broadcast leaves the window as it is.
            if (meetingService == null) {
                return;
            }
            MeetingStatus status = meetingService.getMeetingStatus();
            // Only IDLE counts as no meeting; every other status, such as connecting or in a
            // meeting, takes the branch that may show the window.
            if (status == MeetingStatus.MEETING_STATUS_IDLE) {
                LogUtils.e("MYTAG", "判断没有会议存在");
                FloatWindowManager.getInstance().dismissWindow();
                LogUtils.e("MYTAG", "隐藏悬浮");
            } else {
                LogUtils.e("MYTAG", "判断有会议存在");
                // While PListActivity is in the foreground the window is hidden; otherwise
                // applyOrShowFloatWindow is asked to show it.
                boolean isForeground = CommonUtils.isForeground(context, PListActivity.class);
                if(isForeground) {
                    FloatWindowManager.getInstance().dismissWindow();
                }else {
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(context);
                }
                // This log is written in both cases, even when the window was just hidden.
                LogUtils.e("MYTAG", "显示悬浮");
            }

        }


        /**
         * 接收关闭系统对话框的 Action，用于监听 Home 键和“Recent Apps”键
         */
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The reason extra may be missing, and a null reason skips both key checks.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                //Home键
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // The Home key hides the window whatever the meeting status is; the
                    // isForeground result below is only logged and changes nothing.
                    FloatWindowManager.getInstance().dismissWindow();
                    LogUtils.e("MYTAG", "SYSTEM_DIALOG_REASON_HOME_KEY");
                    boolean isForeground = CommonUtils.isForeground(context, PListActivity.class);
                    LogUtils.e("MYTAG", "isForeground:" + isForeground);
                }
                //“Recent Apps”
                else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // Recent apps is only logged, and the window stays as it was.
                    LogUtils.e("MYTAG", "SYSTEM_DIALOG_REASON_RECENT_APPS");
                }
            }
        }

    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // Only DISCONNECTING with both error codes zero hides the window; a disconnect that
        // reports any nonzero code leaves it shown.
        if (meetingStatus.equals(MeetingStatus.MEETING_STATUS_DISCONNECTING) && errorCode == 0 &&
                internalErrorCode == 0) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
}
