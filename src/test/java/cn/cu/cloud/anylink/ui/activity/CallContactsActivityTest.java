/*
 * Covers the call-status screen for a phone call placed from the in-meeting contacts screen. The
 * test finds one person by search, chooses the phone option in the row's dialog, then builds the
 * status screen from the intent the contacts screen started. After the looper idles, the fake
 * SDK's call result sets the status text and closes the screen. A second status screen, built
 * without an intent, shows that cancelling finishes it and sets the cancelled status once posted
 * work runs.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.cu.cloud.anylink.R;
import directoryserver.DirectoryServer;

import static cn.cu.cloud.anylink.DirectoryFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The call-status screen of a voice call made from the in-meeting contacts. */
@RunWith(RobolectricTestRunner.class)
public class CallContactsActivityTest {
    private DirectoryServer server;

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    @Test
    public void showsTheStatusClosesWhenConnectedCancelEndsTheCall() throws Exception {
        freshApp();
        // The server is started inside the test, after freshApp, so tearDown stops whatever was
        // started.
        server = start();
        // A meeting number must be set for the in-meeting contacts screen to place calls into a
        // meeting.
        sdk("123456789");
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.cu_invite_colleagues_listview);
        search(contacts, "zhangwei");
        // Search results arrive asynchronously, so the test waits for exactly one row before
        // clicking it.
        waitFor(() -> rows(list) == 1);
        row(list, "张伟").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.push_pstn_tv).performClick();
        // Building from the started intent passes the callee's details, and the screen shows the
        // name from them.
        CallContactsActivity screen = Robolectric.buildActivity(CallContactsActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.cu_call_contacts_phone)).getText().toString());
        // The call result is delivered through posted work, so the status and the finish only
        // appear after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("呼叫成功，已加入会议", status(screen));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(CallContactsActivity.class).setup().get();
        screen.findViewById(R.id.cu_call_contacts_cancel).performClick();
        assertTrue(screen.isFinishing());
        // The screen is already finishing when the cancelled status is written, so that text only
        // appears after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("呼叫已取消", status(screen));
    }

    private static String status(CallContactsActivity screen) {
        return ((TextView) screen.findViewById(R.id.cu_call_contacts_status)).getText().toString();
    }
}
