/*
 * Checks the floating return-to-meeting window that FloatService manages. It shows only while a
 * meeting runs, overlay drawing is allowed, and the app is in the foreground with no PListActivity
 * task on top. setUp creates the service, and the tests then drive it with app foreground and
 * background broadcasts plus a home-key close-system-dialogs broadcast. The window is found by
 * scanning the window manager's added views for a TextView showing float_window_text. tearDown
 * dismisses the window and leaves any meeting, because both live in shared instances that outlast
 * the test.
 */
package cn.cu.cloud.anylink.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zipow.videobox.PListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;

import cn.cu.cloud.anylink.InMeeting;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.permission.FloatWindowManager;
import cn.cu.cloud.anylink.ui.activity.DialogUtilsActivity;
import cn.cu.cloud.anylink.ui.activity.MyMeetingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.buildService(FloatService.class).create();
    }

    @After
    public void tearDown() {
        FloatWindowManager.getInstance().dismissWindow();
        InMeeting.reset();
    }

    @Test
    public void windowFollowsForegroundBackgroundHomeKeyAndMeetingEnd() {
        // Overlay permission is granted up front here; the second test covers the path without it.
        ShadowSettings.setCanDrawOverlays(true);
        MyMeetingActivity meeting = InMeeting.join("555000111");
        // Tapping the hide button on the meeting screen is what first puts the window up.
        meeting.findViewById(R.id.cu_float_gone_img).performClick();
        ShadowLooper.idleMainLooper();
        View window = floatWindow();
        assertNotNull(window);
        window.performClick();
        // Tapping the window starts MyMeetingActivity again to return to the meeting.
        assertEquals(MyMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        send("com.jd.oa.App_BACKGROUND");
        assertFalse(shown());
        send("com.jd.oa.App_FOREGROUND");
        assertTrue(shown());
        // The reason extra homekey marks this broadcast as a Home key press; other
        // close-system-dialogs reasons are not tested here.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertFalse(shown());

        // A task whose top activity is PListActivity must keep the window hidden even in the
        // foreground; clearing the tasks lets it show again.
        ActivityManager.RunningTaskInfo plist = new ActivityManager.RunningTaskInfo();
        plist.topActivity = new ComponentName(app, PListActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(plist));
        send("com.jd.oa.App_FOREGROUND");
        assertFalse(shown());
        shadowOf(am).setTasks(Collections.emptyList());
        send("com.jd.oa.App_FOREGROUND");
        assertTrue(shown());

        // After leaving, the window goes away, and a later foreground broadcast must not bring it
        // back because no meeting is running.
        InMeeting.leave(meeting);
        assertFalse(shown());
        send("com.jd.oa.App_FOREGROUND");
        assertFalse(shown());
    }

    @Test
    public void withoutOverlayPermissionAsksForItThroughDialogActivity() {
        InMeeting.join("555000111");
        // Drops the activity starts made while joining, so the next started activity is the
        // permission request.
        shadowOf(app).clearNextStartedActivities();
        send("com.jd.oa.App_FOREGROUND");
        assertFalse(shown());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogUtilsActivity.class.getName(), ask.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(DialogUtilsActivity.class, ask).setup().get();
        assertEquals(app.getString(R.string.float_permission_msg), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.dialog_ensure).performClick();
        Intent settings = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent names this app's package, so the system opens this app's own overlay
        // setting.
        assertEquals("package:cn.cu.cloud.anylink", settings.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result arrives, so the dialog sees it and finishes; the
        // next foreground broadcast then shows the window.
        shadowOf(dialog).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(dialog.isFinishing());
        send("com.jd.oa.App_FOREGROUND");
        assertTrue(shown());
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    private View floatWindow() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof TextView && app.getString(R.string.float_window_text).equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private boolean shown() {
        return floatWindow() != null;
    }
}
