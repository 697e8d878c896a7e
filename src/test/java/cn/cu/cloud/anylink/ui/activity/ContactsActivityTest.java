/*
 * Tests inviting people into the current meeting from the contacts screen, against a local
 * directory server and the fake SDK. Each test starts from fresh app state with a new server and
 * one open screen. Tests drive the screen with search, row clicks and crumb clicks, waiting on row
 * counts because directory replies arrive asynchronously. Email invitations are checked on the
 * server's recorded invites, and calls through the status broadcasts that statuses collects. Phone
 * calls and device calls broadcast under different actions.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;
import directoryserver.DirectoryServer;
import us.zoom.sdk.InviteRoomSystemHelper.CallOutRoomSystemStatus;

import static cn.cu.cloud.anylink.DirectoryFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Inviting people into the current meeting. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private DirectoryServer server;
    private ContactsActivity contacts;
    /**
     * The result list shared by all tests; its row count is the main signal that a directory reply
     * has been applied.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // App state is reset before the screen is built, so the new screen reads no leftovers.
        freshApp();
        server = start();
        contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        list = contacts.findViewById(R.id.cu_invite_colleagues_listview);
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    @Test
    public void drillDownInviteByEmailCallARoomCopyTheLink() throws Exception {
        sdk("123456789");
        search(contacts, "研发");
        // Each department click replaces the rows with that department's children and adds a
        // crumb. The counts 4, 5 and 3 come from the server's directory data.
        waitFor(() -> rows(list) == 4);
        row(list, "研发中心").performClick();
        waitFor(() -> rows(list) == 5);
        row(list, "平台研发部").performClick();
        waitFor(() -> rows(list) == 3);
        ViewGroup crumbs = contacts.findViewById(R.id.cu_invite_colleagues_title_linerlayout);
        assertEquals(" > 平台研发部", ((TextView) crumbs.getChildAt(1)).getText().toString());
        // Clicking a crumb reopens that level and drops every crumb after it: back to five rows
        // and a single crumb.
        crumbs.getChildAt(0).performClick();
        waitFor(() -> rows(list) == 5);
        assertEquals(1, crumbs.getChildCount());

        row(list, "张伟").performClick();
        // The email option sends an invite carrying the current meeting's number and the person's
        // address.
        ShadowDialog.getLatestDialog().findViewById(R.id.push_email_tv).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456789", server.invites().get(0).get("meetingId").getAsString());
        assertTrue(server.invites().get(0).toString().contains("zhangwei@example.com"));

        row(list, "301会议室").performClick();
        // The device option opens the call-status screen at once; the ring and success broadcasts
        // follow only after idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.push_device_tv).performClick();
        assertEquals(CallContactsActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(CallOutRoomSystemStatus.CallOutRoomSystem_Ring, CallOutRoomSystemStatus.CallOutRoomSystem_Success), statuses("com.jd.callDeviceStatus"));

        contacts.findViewById(R.id.cu_contacts_copylink_tv).performClick();
        // The copied link is built from the current meeting number.
        assertEquals("https://meet.example/j/123456789", ((ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void searchWithNoMatchOffersToInviteNow() throws Exception {
        sdk("123456789");
        ViewGroup results = contacts.findViewById(R.id.cu_invite_colleagues_search_results_view);
        // An empty search shows the introduction instead of results. The pause and idle let any
        // delayed search work settle before the checks.
        search(contacts, "");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(contacts.findViewById(R.id.cu_contacts_search_introduce_layout).isShown());
        assertFalse(results.isShown());

        search(contacts, "nobody");
        waitFor(() -> results.isShown());
        assertEquals("未找到相关人员", ((TextView) results.getChildAt(0)).getText().toString());
        // With no match, the first child carries the message and the second child, the action,
        // stays hidden.
        assertFalse(results.getChildAt(1).isShown());

        // An unmatched phone number turns the action into an offer to call that number directly.
        search(contacts, "13912345678");
        waitFor(() -> "立即呼叫".contentEquals(((TextView) results.getChildAt(1)).getText()));
        results.getChildAt(1).performClick();
        assertEquals(CallContactsActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // Calling the number broadcasts these two status values, in this order, under the
        // phone-call action.
        assertEquals(List.of(1, 8), statuses("com.jd.callPstnStatus"));

        search(contacts, "guest@other.org");
        // There is no wait before the click: the offer to invite an address is in place as soon as
        // the address is searched.
        results.getChildAt(1).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.invites().get(0).toString().contains("guest@other.org"));
    }

    @Test
    public void inviteOutsideAMeetingShowsTheServersMessage() throws Exception {
        // With no current meeting, the server refuses the invite with a message that is shown as
        // the toast, and nothing is recorded.
        sdk(null);
        search(contacts, "zhangwei");
        waitFor(() -> rows(list) == 1);
        row(list, "张伟").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.push_email_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("会议号无效"));
        assertTrue(server.invites().isEmpty());
    }

    @Test
    public void loadMorePagesTheOpenedDepartmentOrTheSearch() throws Exception {
        sdk("123456789");
        search(contacts, "市场");
        waitFor(() -> rows(list) == 1);
        row(list, "市场部").performClick();
        // A department's first page holds 15 rows. Selecting the last of them and laying the list
        // out triggers the next page: 15 + 8 = 23 rows.
        waitFor(() -> rows(list) == 15);
        list.setSelection(14);
        layout(list);
        waitFor(() -> rows(list) == 23);
        ViewGroup crumbs = contacts.findViewById(R.id.cu_invite_colleagues_title_linerlayout);
        // The first crumb reloads the department from its first page, and paging again reaches the
        // same 23 rows.
        crumbs.getChildAt(0).performClick();
        waitFor(() -> rows(list) == 15);
        list.setSelection(14);
        layout(list);
        waitFor(() -> rows(list) == 23); // the department's last page is in, no request left

        // A new search clears the crumbs, and load-more then pages the search results, 15 to 30,
        // instead of the department.
        search(contacts, "example");
        assertEquals(0, crumbs.getChildCount());
        waitFor(() -> rows(list) == 15);
        list.setSelection(14);
        layout(list);
        waitFor(() -> rows(list) == 30);
    }

    @Test
    public void aClosedScreenNoLongerRelaysCallStatus() throws Exception {
        sdk("123456789");
        TreeData person = new TreeData();
        person.setMobile("13912345678");
        person.setIp("10.0.0.1");
        // A second screen receives the same events and is then destroyed; if it still relayed, the
        // live screen's round would be broadcast twice.
        ActivityController<ContactsActivity> closed = Robolectric.buildActivity(ContactsActivity.class).setup();
        closed.get().onPstnEvent(person);
        closed.get().onDeviceEvent(person);
        ShadowLooper.idleMainLooper();
        closed.destroy();
        contacts.onPstnEvent(person);
        contacts.onDeviceEvent(person);
        ShadowLooper.idleMainLooper();
        // Two relayed phone calls give the status pair twice, and the device action likewise has
        // four entries in total.
        assertEquals(List.of(1, 8, 1, 8), statuses("com.jd.callPstnStatus"));
        assertEquals(4, statuses("com.jd.callDeviceStatus").size());
    }

    /** PHONE_STATUS of each call-status broadcast sent with this action. */
    private static List<Object> statuses(String action) {
        List<Object> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent.getExtras().get("PHONE_STATUS"));
        }
        return found;
    }
}
