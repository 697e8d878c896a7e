/*
 * Tests the in-meeting screen through the InMeeting helper, which joins a meeting number and
 * returns the screen; tearDown resets it so meeting state does not carry over. The first test
 * checks the action bar title and the timed rename from the default name to the stored real_name.
 * It then checks that leaving makes the meeting idle and finishes the screen. The second test
 * walks the float button through the overlay-permission dialog and the background broadcast that
 * starts FloatService.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.cu.cloud.anylink.InMeeting;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.receiver.FloatReceiver;
import cn.cu.cloud.anylink.service.FloatService;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMeetingActivityTest {

    @After
    public void tearDown() {
        InMeeting.reset();
    }

    @Test
    public void showsMeetingIdRenamesAfterJoinAndLeavesOnBack() throws Exception {
        PreferencesUtils.init(RuntimeEnvironment.getApplication());
        // real_name must be stored before joining, because the rename later applies it.
        PreferencesUtils.setShareStringData("real_name", "李娜");
        MyMeetingActivity meeting = InMeeting.join("123456789");
        assertTrue(meeting.getActionBar().isShowing());
        assertEquals("会议号：123456789", meeting.getActionBar().getTitle().toString());

        // At 1400 ms the name is still the default; after 100 ms more, 1500 ms in all, it has been
        // replaced. So the rename is scheduled between those two points.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertEquals("guest", myName());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("李娜", myName());

        InMeeting.leave(meeting);
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void floatButtonAsksForOverlayPermissionAndMinimizesOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        MyMeetingActivity meeting = InMeeting.join("123456789");
        meeting.findViewById(R.id.cu_float_gone_img).performClick();
        Intent ask = shadowOf(meeting).getNextStartedActivity();
        assertEquals(DialogUtilsActivity.class.getName(), ask.getComponent().getClassName());
        assertFalse(meeting.isFinishing());

        Robolectric.buildActivity(DialogUtilsActivity.class, ask).setup().get().findViewById(R.id.dialog_ensure).performClick();
        // Confirming the dialog does not grant the permission by itself; the shadow setting grants
        // it, so the broadcast that follows can take the minimise path.
        ShadowSettings.setCanDrawOverlays(true);
        // Clearing first makes getNextStartedService return the service started by the receiver,
        // not anything started while joining.
        shadowOf(meeting).clearStartedServices();
        // The background action is handed to a new receiver directly instead of being broadcast.
        // The receiver must then start FloatService, send the foreground action as the latest
        // broadcast and finish the meeting screen.
        new FloatReceiver().onReceive(app, new Intent("com.jd.oa.App_BACKGROUND"));
        assertEquals(FloatService.class.getName(), shadowOf(meeting).getNextStartedService().getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.jd.oa.App_FOREGROUND", sent.get(sent.size() - 1).getAction());
        assertTrue(meeting.isFinishing());
    }

    /** The name this user has in the meeting; the stand-in keeps it without a getter. */
    private static String myName() throws Exception {
        // MeetingService has no getter for this name, so the private field is read by reflection;
        // renaming that field breaks this helper.
        Field field = MeetingService.class.getDeclaredField("myName");
        field.setAccessible(true);
        return (String) field.get(ZoomSDK.getInstance().getMeetingService());
    }
}
