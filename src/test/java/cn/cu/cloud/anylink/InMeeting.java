/*
 * Lets other tests begin inside a meeting and end cleanly. join initializes the meeting SDK, asks
 * it to join by number, drains the main looper so the activity start the join triggers is
 * recorded, then builds that recorded intent into a live MyMeetingActivity. leave and reset both
 * act on the SDK's process-wide meeting status. Any test that calls join should call reset when it
 * finishes, or the next test starts already in a meeting.
 */
package cn.cu.cloud.anylink;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.cu.cloud.anylink.ui.activity.MyMeetingActivity;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: joins a meeting through the SDK stand-in and opens the meeting screen it starts; leaves through its leave dialog. */
public final class InMeeting {

    public static MyMeetingActivity join(String number) {
        Application app = RuntimeEnvironment.getApplication();
        ZoomSDK.getInstance().initialize(app, "k", "s", "https://example.invalid", (errorCode, internalErrorCode) -> { });
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = "guest";
        // Any return value other than 0 fails the test here, before the started-activity lookup
        // below is reached.
        assertEquals(0, ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(app, params, new JoinMeetingOptions()));
        // Runs pending main-thread work so an activity start that the join queues asynchronously
        // is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MyMeetingActivity.class, started).setup().get();
    }

    /** Presses back on the meeting screen and confirms the leave dialog. */
    public static void leave(MyMeetingActivity meeting) {
        meeting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Leaves any meeting still going, so the SDK singleton starts the next test idle. */
    public static void reset() {
        if (ZoomSDK.getInstance().getMeetingService().getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            // reset has no reference to the screen that join built, so it builds a new
            // MyMeetingActivity only to reach the same back-then-confirm path.
            leave(Robolectric.buildActivity(MyMeetingActivity.class).setup().get());
        }
    }
}
