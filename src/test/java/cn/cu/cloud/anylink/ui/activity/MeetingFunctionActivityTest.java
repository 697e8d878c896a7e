/*
 * Checks how the main function screen routes grid taps, URIs passed as launch-intent data, and the
 * instant-meeting item. open builds the activity with an optional data URI and runs setup, so any
 * routing done while the screen is created already shows as a started activity. clickItem performs
 * a grid click, drains the looper and returns the class name of whatever was started, or null. The
 * instant-meeting test depends on order: it first runs with the SDK uninitialised, then
 * initialises it and repeats the same click on a new screen.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cu.cloud.anylink.Fresh;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.config.RouterConstant;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class MeetingFunctionActivityTest {

    @Before
    @After
    public void fresh() throws Exception {
        Fresh.start();
    }

    private static Activity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingFunctionActivity.class);
        // A null uri leaves the intent without data, which gives a plain launch with no routing.
        if (uri != null) intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(MeetingFunctionActivity.class, intent).setup().get();
    }

    private static String clickItem(Activity main, int position) {
        GridView grid = main.findViewById(R.id.function_grid);
        // performItemClick takes the child view, the position and an id; the position is also
        // passed as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so a later call on the same
        // activity sees only starts made after it.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Grid items 1 and 2 open scheduling and joining. */
    @Test
    public void gridOpensScheduleAndJoin() {
        Activity main = open(null);
        assertEquals(ScheduleMeetingActivity.class.getName(), clickItem(main, 1));
        assertEquals(JoinMeetingActivity.class.getName(), clickItem(main, 2));
    }

    /** Each jdme:// URI opens its screen, joyLink (this screen) and unknown ones nothing; an http(s) URI opens the web page for a result. */
    @Test
    public void routerUrisOpenTheirScreens() {
        // Each pair holds a router URI and the activity class it must start; the URI is also the
        // assertion message, so a failure names the route.
        String[][] routes = {
                {RouterConstant.ROUNTER_CONTACTS_URI, ContactsActivity.class.getName()},
                {RouterConstant.ROUNTER_INVITE_COLLEAGUES_URI, InviteColleaguesActivity.class.getName()},
                {RouterConstant.ROUNTER_SCHEDULE_MEETING_URI, ScheduleMeetingActivity.class.getName()},
                {RouterConstant.ROUNTER_CALL_CONTACTS_URI, CallContactsActivity.class.getName()},
                {RouterConstant.ROUNTER_SETTING_URI, AutoConfigActivity.class.getName()},
                {RouterConstant.ROUNTER_PARTICIPATING_URI, ParticipatingColleaguesActivity.class.getName()}};
        for (String[] route : routes) {
            Intent next = shadowOf(open(route[0])).getNextStartedActivity();
            assertEquals(route[0], route[1], next.getComponent().getClassName());
        }
        // The function URI names this same screen, so nothing further is started, just as for an
        // unknown jdme route.
        assertNull(shadowOf(open(RouterConstant.ROUNTER_FUNCTION_URI)).getNextStartedActivity());
        assertNull(shadowOf(open("jdme://nowhere")).getNextStartedActivity());

        for (String url : new String[] {"http://127.0.0.1/meet", "https://127.0.0.1/meet"}) {
            // Web URLs are started for a result rather than plainly, so they are read with
            // getNextStartedActivityForResult, and the URL must reach the web screen unchanged as
            // intent data.
            ShadowActivity.IntentForResult web = shadowOf(open(url)).getNextStartedActivityForResult();
            assertEquals(WebViewActivity.class.getName(), web.intent.getComponent().getClassName());
            assertEquals(url, web.intent.getDataString());
        }
    }

    /** Item 0 starts an instant meeting that reaches in-meeting and opens the meeting screen; without an initialised SDK: toast only. */
    @Test
    public void instantMeeting() {
        // Before the SDK is initialised, item 0 starts nothing, shows the init-failed toast and
        // leaves the meeting idle.
        assertNull(clickItem(open(null), 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_init_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());

        ZoomSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), "k", "s", "https://meet.example.com", (errorCode, internalErrorCode) -> { });
        // The init callback is empty; idling the looper lets initialisation finish before the
        // second click, which then reaches in-meeting.
        ShadowLooper.idleMainLooper();
        assertEquals(MyMeetingActivity.class.getName(), clickItem(open(null), 0));
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }
}
