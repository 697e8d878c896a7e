/*
 * Tests SQLiteUtils, which maps beans to tables named after their class by reflection. SavaData
 * and SavaDataSingle insert rows, and GetAllData, GetDataByWhere and GetDataByPage read them back
 * as new beans. Update, DeleteById, DeleteByWhere and DeleteData change or remove rows. Each test
 * first empties the table it uses, because every call goes through the shared getInstance
 * database. StoreNote adds an _id field, so reads fill in the row id, which then selects the row
 * to update or delete.
 */
package cn.cu.cloud.anylink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cu.cloud.anylink.bean.HistoryRecordBean;
import cn.cu.cloud.anylink.bean.TreeData;

/** Beans stored by reflection in tables named after their class, as the participants and history screens use them. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class SQLiteUtilsTest {
    private SQLiteUtils sql;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        sql = SQLiteUtils.getInstance(RuntimeEnvironment.getApplication());
        // One writable handle is shared by every call in a test.
        db = sql.getWritableDatabase();
    }

    @Test
    public void participantsAndHistoryRoundTrip() {
        sql.DeleteData(db, TreeData.class);
        TreeData lina = person("lina", "lina@example.com", 1);
        lina.setShowCheck(true);
        lina.setLimited(true);
        // Rows come back in insertion order. A null username stays null, and both boolean states
        // survive the round trip.
        sql.SavaData(db, Arrays.asList(person("zhangwei", "zhangwei@example.com", 1), lina, person(null, "guest@other.org", 3)));
        List<TreeData> all = (List<TreeData>) sql.GetAllData(db, TreeData.class);
        assertEquals(3, all.size());
        assertEquals("lina", all.get(1).getUsername());
        assertEquals(Integer.valueOf(1), all.get(1).getType());
        assertTrue(all.get(1).isShowCheck());
        assertTrue(all.get(1).isLimited());
        assertFalse(all.get(0).isShowCheck() || all.get(0).isLimited());
        assertNull(all.get(2).getUsername());
        assertEquals("guest@other.org", all.get(2).getEmail());

        // Without a wildcard, like must match the whole value, so only lina's row goes.
        sql.DeleteByWhere(db, TreeData.class, "username like 'lina'");
        // The % wildcard keeps rows whose email ends in the shared domain, which leaves out the
        // guest row.
        List<TreeData> found = (List<TreeData>) sql.GetDataByWhere(db, TreeData.class, "email like '%@example.com'");
        assertEquals(1, found.size());
        assertEquals("zhangwei", found.get(0).getUsername());

        sql.DeleteData(db, HistoryRecordBean.class);
        List<HistoryRecordBean> history = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            HistoryRecordBean bean = new HistoryRecordBean();
            bean.setNum("10" + i);
            bean.setName("topic " + i);
            history.add(bean);
        }
        sql.SavaData(db, history);
        // Arguments 2, 2 give page two of size two, so pages count from 1: rows 3 and 4 of five,
        // numbered 103 and 104. Page three then holds only the fifth row.
        List<HistoryRecordBean> page = (List<HistoryRecordBean>) sql.GetDataByPage(db, HistoryRecordBean.class, 2, 2);
        assertEquals(Arrays.asList("103", "104"), Arrays.asList(page.get(0).getNum(), page.get(1).getNum()));
        assertEquals("topic 3", page.get(0).getName());
        assertEquals(1, ((List<?>) sql.GetDataByPage(db, HistoryRecordBean.class, 2, 3)).size());
        sql.DeleteData(db, HistoryRecordBean.class);
        assertTrue(((List<?>) sql.GetAllData(db, HistoryRecordBean.class)).isEmpty());
    }

    @Test
    public void rowIdSelectsTheRowToUpdateOrDelete() {
        sql.DeleteData(db, StoreNote.class);
        // SavaDataSingle returns a positive value when the insert succeeds.
        assertTrue(sql.SavaDataSingle(db, note("first", 1, true)) > 0);
        sql.SavaDataSingle(db, note("second", 2, false));
        List<StoreNote> rows = (List<StoreNote>) sql.GetAllData(db, StoreNote.class);
        StoreNote second = rows.get(1);
        assertEquals(2, second.count);
        assertFalse(second.isDone);
        assertTrue(rows.get(0).isDone);

        second.setText("changed");
        // Update picks the row by the _id that the earlier read filled in.
        sql.Update(db, second);
        // This note has a null _id, and the later count shows the call adds or changes no row.
        sql.Update(db, note("no row id", 9, true));
        // DeleteById takes the row id as a string.
        sql.DeleteById(db, StoreNote.class, String.valueOf(rows.get(0)._id));
        rows = (List<StoreNote>) sql.GetAllData(db, StoreNote.class);
        assertEquals(1, rows.size());
        assertEquals("changed", rows.get(0).text);
        // The surviving row keeps its original id, so Update changed it in place rather than
        // inserting a new row.
        assertEquals(second._id, rows.get(0)._id);
    }

    private static TreeData person(String username, String email, int type) {
        TreeData data = new TreeData();
        data.setUsername(username);
        data.setEmail(email);
        data.setType(type);
        return data;
    }

    private static StoreNote note(String text, int count, boolean done) {
        StoreNote note = new StoreNote();
        note.setText(text);
        note.setCount(count);
        note.setDone(done);
        return note;
    }

    /** A bean with the row id, which neither app table declares. */
    public static class StoreNote {
        /**
         * Boxed, so a note that was never read back has a null id.
         */
        private Integer _id;
        private String text;
        private int count;
        /**
         * The class has no getters, so values read back can only arrive in these fields; the tests
         * check them by reading the fields directly.
         */
        private boolean isDone;

        public void set_id(Integer id) { _id = id; }
        public void setText(String text) { this.text = text; }
        public void setCount(int count) { this.count = count; }
        public void setDone(boolean done) { isDone = done; }
    }
}
