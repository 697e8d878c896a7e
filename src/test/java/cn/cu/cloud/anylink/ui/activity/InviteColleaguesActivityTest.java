/*
 * Tests the participant picker used while scheduling a meeting, against a local directory server.
 * open builds the picker and waits for its three top-level rows. finish idles the looper and fires
 * the toolbar's finish action, which returns the ticked entries under "participant" and writes
 * them to the participants table that saved reads back. Tests cover ticks kept across crumbs,
 * select-all skipping restricted mail groups, an external email invite, and paging of a department
 * and of a search. They also cover how often the adapter reports a change, and rows whose type or
 * mail-group flag is null. Every test starts from fresh app state with its own server.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import directoryserver.DirectoryServer;

import static cn.cu.cloud.anylink.DirectoryFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Picking the participants of a meeting being scheduled. */
@RunWith(RobolectricTestRunner.class)
public class InviteColleaguesActivityTest {
    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        freshApp();
        server = start();
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    @Test
    public void ticksFromTheTreeShowOnTheScheduleScreen() throws Exception {
        ActivityController<ScheduleMeetingActivity> schedule = Robolectric.buildActivity(ScheduleMeetingActivity.class).setup();
        GridView grid = schedule.get().findViewById(R.id.cu_grid_view);
        // Clicking the image in the first grid cell starts the picker; building the picker from
        // that intent ties its result to the schedule screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.cu_participating_gridview_img).performClick();
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class, shadowOf(schedule.get()).getNextStartedActivity()));
        ListView list = invite.findViewById(R.id.cu_invite_colleagues_listview);
        row(list, "研发中心").performClick();
        waitFor(() -> rows(list) == 4);
        ViewGroup crumbs = invite.findViewById(R.id.cu_invite_colleagues_title_linerlayout);
        assertEquals(" > 研发中心", ((TextView) crumbs.getChildAt(1)).getText().toString());
        row(list, "张伟").performClick();
        // A tick made inside a department survives returning to the top through the first crumb.
        crumbs.getChildAt(0).performClick();
        waitFor(() -> rows(list) == 3);
        assertEquals(1, crumbs.getChildCount());

        finish(invite);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        List<?> returned = (List<?>) shadowOf(invite).getResultIntent().getSerializableExtra("participant");
        assertEquals("zhangwei", ((TreeData) returned.get(0)).getUsername());
        // The pick is both returned in the intent and stored in the table, so the schedule screen
        // can read it back.
        assertEquals(List.of("zhangwei"), saved());
        // Pausing and resuming makes the schedule screen show the stored pick in its title count
        // and first grid cell.
        schedule.pause().resume();
        assertEquals("participant （ 1 people selected）", ((TextView) schedule.get().findViewById(R.id.cu_reservation_title_tv)).getText().toString());
        assertEquals("张伟", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cu_participating_gridview_name)).getText().toString());
    }

    @Test
    public void selectAllSkipsRestrictedMailGroups() throws Exception {
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class));
        ListView list = invite.findViewById(R.id.cu_invite_colleagues_listview);
        row(list, "行政部").performClick();
        waitFor(() -> rows(list) == 3);
        View group = row(list, "leaders"); // a mail group shows its check icon and no department arrow
        assertEquals(View.VISIBLE, group.findViewById(R.id.cu_invite_colleagues_item_select_img).getVisibility());
        assertNotEquals(View.VISIBLE, group.findViewById(R.id.cu_invite_colleagues_department_img).getVisibility());
        // The list header selects everything ticked-able; restricted mail groups are skipped with
        // a toast.
        invite.findViewById(R.id.cu_invite_colleagues_listview_header_layout).performClick();
        assertEquals("部分邮件组无法选择，已跳过", ShadowToast.getTextOfLatestToast());
        // Clicking each restricted group on its own toasts its specific reason and leaves it
        // unticked.
        row(list, "leaders").performClick();
        assertEquals("您没有该邮件组的权限", ShadowToast.getTextOfLatestToast());
        row(list, "everyone").performClick();
        assertEquals("该邮件组人数超出上限", ShadowToast.getTextOfLatestToast());
        finish(invite);
        // Only the one selectable member of the department ends up saved.
        assertEquals(List.of("zhoujie"), saved());
    }

    @Test
    public void searchNoMatchThenInviteAnExternalEmail() throws Exception {
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class));
        ViewGroup results = invite.findViewById(R.id.cu_invite_colleagues_search_results_view);
        search(invite, "nobody");
        waitFor(() -> results.isShown());
        assertEquals("未找到相关人员", ((TextView) results.getChildAt(0)).getText().toString());
        assertFalse(results.getChildAt(1).isShown());

        search(invite, "guest@other.org");
        // The offer to invite an address appears without a directory reply, so no wait is needed
        // before clicking it.
        assertEquals("该邮箱不在通讯录中，可直接邀请", ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(1).performClick();
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        finish(invite);
        List<?> returned = (List<?>) shadowOf(invite).getResultIntent().getSerializableExtra("participant");
        // The guest is returned as a participant carrying the typed address.
        assertEquals("guest@other.org", ((TreeData) returned.get(0)).getEmail());
    }

    @Test
    public void loadMoreOfADepartmentAndASearchThenTheTopCrumbAndAClearedSearchListTheTopOnce() throws Exception {
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class));
        ListView list = invite.findViewById(R.id.cu_invite_colleagues_listview);
        row(list, "市场部").performClick();
        waitFor(() -> rows(list) == 15);
        list.setSelection(14);
        layout(list);
        // The department's second page adds 7 rows, so 15 + 7 = 22, with the last one at position
        // 21.
        waitFor(() -> rows(list) == 22);
        assertEquals("p20", ((TreeData) list.getItemAtPosition(21)).getUsername());
        // A search made inside 市场部 pages the search, not the department.
        search(invite, "p");
        waitFor(() -> rows(list) == 15);
        list.setSelection(14);
        layout(list);
        // The search pages on its own: the first page of 15 rows and a second page give 30 rows.
        waitFor(() -> rows(list) == 30);
        assertEquals("p18", ((TreeData) list.getItemAtPosition(29)).getUsername());
        ((ViewGroup) invite.findViewById(R.id.cu_invite_colleagues_title_linerlayout)).getChildAt(0).performClick();
        // The top crumb lists the three top-level rows again.
        waitFor(() -> rows(list) == 3);

        search(invite, "p0");
        waitFor(() -> rows(list) == 9);
        invite.findViewById(R.id.cu_invite_clear_img).performClick();
        // Clearing the search relists the top level directly.
        waitFor(() -> rows(list) == 3);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // After the pause and idle the count is still three, so no delayed search listed the top a
        // second time.
        assertEquals(3, rows(list));
    }

    @Test
    public void aTickRedrawsTheListOnceAndBindingRowsAnnouncesNoChange() throws Exception {
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class));
        ListView list = invite.findViewById(R.id.cu_invite_colleagues_listview);
        row(list, "研发中心").performClick();
        waitFor(() -> rows(list) == 4);
        // An array, so that the anonymous observer can change the count.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        row(list, "张伟").performClick();
        layout(list); // rebinds the rows: only the tick itself told the list of a change
        assertEquals(1, changes[0]);
    }

    @Test
    public void aNullTypeOrMailGroupFlagDoesNotCrashTheList() throws Exception {
        InviteColleaguesActivity invite = open(Robolectric.buildActivity(InviteColleaguesActivity.class));
        ListView list = invite.findViewById(R.id.cu_invite_colleagues_listview);
        row(list, "研发中心").performClick();
        waitFor(() -> rows(list) == 4);
        ((TreeData) list.getItemAtPosition(2)).setType(null);
        TreeData group = (TreeData) list.getItemAtPosition(3);
        group.setToo_many(null);
        row(list, "rd-all").performClick();
        layout(list);
        // Clicking the group and rebinding the rows completes with those nulls, and the group ends
        // up ticked.
        assertTrue(group.isShowCheck());
    }

    /**
     * The directory reply is asynchronous, so a picker is only returned once its three top-level
     * rows are in.
     */
    private static InviteColleaguesActivity open(ActivityController<InviteColleaguesActivity> controller) throws Exception {
        ListView list = controller.setup().get().findViewById(R.id.cu_invite_colleagues_listview);
        waitFor(() -> rows(list) == 3);
        return controller.get();
    }

    private static void finish(Activity activity) {
        // Pending posted work runs first, so the finish action sees every tick already applied.
        ShadowLooper.idleMainLooper();
        ((Toolbar) activity.findViewById(R.id.handler_tb)).getMenu().performIdentifierAction(R.id.action_finsh, 0);
        assertTrue(activity.isFinishing());
    }

    /** Usernames in the participants (TreeData) table. */
    @SuppressWarnings("unchecked")
    private static List<String> saved() {
        SQLiteUtils sql = SQLiteUtils.getInstance(null);
        List<String> users = new ArrayList<>();
        // The username of each participant row, in the table's stored order.
        for (TreeData data : (List<TreeData>) sql.GetAllData(sql.getWritableDatabase(), TreeData.class)) users.add(data.getUsername());
        return users;
    }
}
