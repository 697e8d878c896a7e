/*
 * Seeds the participants table, opens the review list and ticks rows to remove them. Rows are
 * expected unticked in the list, even though they were saved with showCheck true. After taps on
 * rows 0 and 2, and two taps on row 1, only row 1 is left unticked. Finishing deletes the ticked
 * rows from the table and returns the remaining list as a serializable extra with RESULT_OK. The
 * scheduling test reuses saveParticipants to preselect attendees.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.utils.SQLiteUtils;

/** Review participants: ticked ones are removed from the participants table, the rest stay. */
@RunWith(RobolectricTestRunner.class)
public class ParticipatingColleaguesActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void removesTickedParticipantsAndKeepsTheRest() {
        SQLiteUtils sql = SQLiteUtils.getInstance(RuntimeEnvironment.getApplication());
        // The table is emptied first: the database comes from a shared instance, and earlier rows
        // would change the counts.
        sql.DeleteData(sql.getWritableDatabase(), TreeData.class);
        saveParticipants("zhangwei", "lina", "wangfang");

        ActivityController<ParticipatingColleaguesActivity> controller =
                Robolectric.buildActivity(ParticipatingColleaguesActivity.class).setup();
        ParticipatingColleaguesActivity screen = controller.get();
        // Idling lets any loading that setup posted fill the adapter before the count is read.
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.cu_invite_colleagues_listview);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) assertFalse(((TreeData) list.getAdapter().getItem(i)).isShowCheck());

        tap(list, 0);
        tap(list, 2);
        tap(list, 1);
        tap(list, 1); // ticked and unticked again: stays
        screen.findViewById(R.id.action_finsh).performClick();

        List<TreeData> left = (List<TreeData>) sql.GetAllData(sql.getWritableDatabase(), TreeData.class);
        assertEquals(1, left.size());
        assertEquals("lina", left.get(0).getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<TreeData> result = (List<TreeData>) shadowOf(screen).getResultIntent().getSerializableExtra("participant");
        assertEquals("lina", result.get(0).getUsername());
        // Running pause, stop and destroy inside the test ends the activity's lifecycle before the
        // next test.
        controller.pause().stop().destroy();
    }

    private static void tap(ListView list, int position) {
        // Each tap inflates a fresh row view through getView and clicks its item layout. Ticks
        // still persist between taps, so the tick state must be held outside the row view.
        list.getAdapter().getView(position, null, list).findViewById(R.id.cu_invite_colleagues_item_layout).performClick();
    }

    /** Saves these people to the participants (TreeData) table, as the pick screen does. */
    static void saveParticipants(String... users) {
        SQLiteUtils sql = SQLiteUtils.getInstance(RuntimeEnvironment.getApplication());
        List<TreeData> saved = new ArrayList<>();
        for (String user : users) {
            TreeData t = new TreeData();
            t.setType(1);
            t.setUsername(user);
            t.setEmail(user + "@example.com");
            t.setShowCheck(true);
            saved.add(t);
        }
        // All rows are inserted in one SavaData call; each email is the username plus a fixed
        // domain.
        sql.SavaData(sql.getWritableDatabase(), saved);
    }
}
