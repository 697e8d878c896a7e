/*
 * Tests the join screen with the fake SDK, which setUp initialises. Every activity opened through
 * open is recorded so tearDown can pause, stop and destroy it. leaveMeeting ends any current
 * meeting through the meeting screen's back-key confirmation; it runs in both setUp and tearDown,
 * so each test starts idle. The history table is emptied before each test, and numbers reads it
 * back in stored order. Covered: the join button's colour following both fields, the notification
 * service started by a join and stopped by a leave, blank input, the ten-entry history, and the
 * history popup.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.HistoryRecordBean;
import cn.cu.cloud.anylink.service.KeepNotificationService;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/** Join a meeting; meeting history. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity opened here, kept so tearDown can run each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private JoinMeetingActivity join;

    @Before
    public void setUp() {
        // Initialised on every run with a result listener that ignores the outcome.
        ZoomSDK.getInstance().initialize(app, "key", "secret", "meeting.example.com", (errorCode, internalErrorCode) -> { });
        // Leaves any meeting first, because the join flow depends on the current meeting status.
        leaveMeeting();
        history().DeleteData(history().getWritableDatabase(), HistoryRecordBean.class);
        join = open(JoinMeetingActivity.class);
    }

    @After
    public void tearDown() {
        leaveMeeting();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void joinsWithOptionsKeepsServiceAndHistoryUntilCleanDisconnect() {
        Button btn = join.findViewById(R.id.btnJoin);
        type(R.id.edtConfNumber, "860123456");
        // With only a number entered, the button is still gray; typing a name as well turns it
        // blue.
        assertEquals(app.getColor(R.color.cu_gray), color(btn));
        type(R.id.edtScreenName, "Tester");
        assertEquals(app.getColor(R.color.cu_blue), color(btn));
        btn.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        assertEquals(860123456L, ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingNumber());
        // Other services may start before it, so startedService skips those until it finds the
        // notification service.
        assertEquals(KeepNotificationService.class.getName(), startedService().getComponent().getClassName());
        // A successful join adds its number to the history.
        assertEquals(List.of("860123456"), numbers());

        // A normal leave stops the notification service that the join started.
        leaveMeeting();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(KeepNotificationService.class.getName(), stopped.getComponent().getClassName());

        // A blank number (spaces only): toast, no join.
        type(R.id.edtConfNumber, "   ");
        btn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("You need to enter a meeting number/ vanity id which you want to join.", ShadowToast.getTextOfLatestToast());
        // Spaces alone count as no number: the toast appears and the status stays idle.
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutDuplicates() {
        type(R.id.edtScreenName, "Tester");
        // The padding yields ten-digit numbers, for example n = 5 gives 8600000005 and n = 11
        // gives 8600000011. Eleven joins leave ten entries, and the oldest, 8600000001, is
        // dropped.
        for (int n = 1; n <= 11; n++) joinMeeting("86000000" + (n < 10 ? "0" + n : n));
        joinMeeting("8600000005"); // already in the history: not added again, not moved
        List<String> expected = new ArrayList<>();
        // Expected order is newest first: 11 down to 2.
        for (int n = 11; n >= 2; n--) expected.add("86000000" + (n < 10 ? "0" + n : n));
        assertEquals(expected, numbers());
    }

    @Test
    public void historyPopupFillsNumberAndClears() {
        View dropdown = join.findViewById(R.id.btnConfNumberDropdown);
        dropdown.performClick();
        // With an empty history, the dropdown only toasts instead of opening the popup.
        assertEquals(join.getString(R.string.no_history_record_str), ShadowToast.getTextOfLatestToast());

        type(R.id.edtScreenName, "Tester");
        joinMeeting("860000111");
        joinMeeting("860000222");
        type(R.id.edtConfNumber, "");
        dropdown.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView list = content.findViewById(R.id.history_recored_lv);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the newest number, and both text lines of a row show it.
        assertEquals("860000222", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("860000222", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        content.findViewById(R.id.history_recored_join).performClick();
        // Joining from the popup with no row selected only toasts a prompt.
        assertEquals(join.getString(R.string.select_num_str), ShadowToast.getTextOfLatestToast());
        // Row 1 holds the older number; selecting it and joining copies it into the field and
        // closes the popup.
        list.performItemClick(null, 1, 1);
        content.findViewById(R.id.history_recored_join).performClick();
        assertEquals("860000111", ((EditText) join.findViewById(R.id.edtConfNumber)).getText().toString());
        assertFalse(popup.isShowing());

        dropdown.performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        // Clearing empties the whole history table and closes the popup.
        popup.getContentView().findViewById(R.id.history_recored_clear).performClick();
        assertFalse(popup.isShowing());
        assertTrue(numbers().isEmpty());
    }

    private <T extends android.app.Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        return c.get();
    }

    private void joinMeeting(String number) {
        type(R.id.edtConfNumber, number);
        join.findViewById(R.id.btnJoin).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Leaves a current meeting the way a user does: back key on the meeting screen, then confirm. */
    private void leaveMeeting() {
        // Returns at once when not in a meeting, so setUp and tearDown can call it
        // unconditionally.
        if (ZoomSDK.getInstance().getMeetingService().getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) return;
        MyMeetingActivity meeting = open(MyMeetingActivity.class);
        meeting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key only opens a confirmation; the meeting ends after the positive button is
        // clicked and the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent startedService() {
        Intent intent;
        // Each read consumes one recorded start, so a later call sees only services started after
        // this one.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(KeepNotificationService.class.getName())) return intent;
        }
        throw new AssertionError("KeepNotificationService not started");
    }

    private void type(int id, String text) {
        ((EditText) join.findViewById(id)).setText(text);
    }

    private static int color(View view) {
        // The join button's colour is read from its GradientDrawable background.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private SQLiteUtils history() {
        return SQLiteUtils.getInstance(app);
    }

    @SuppressWarnings("unchecked")
    private List<String> numbers() {
        List<String> nums = new ArrayList<>();
        for (HistoryRecordBean b : (List<HistoryRecordBean>) history().GetAllData(history().getWritableDatabase(), HistoryRecordBean.class)) {
            nums.add(b.getNum());
        }
        return nums;
    }
}
