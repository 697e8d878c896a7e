/*
 * Tests the scheduling screen against a local DirectoryServer, with the meeting SDK initialised so
 * scheduling can succeed. The server runs on a free port that the api.server system property
 * publishes. The main test preselects two participants, checks the grid with its add and minus
 * cells, then fills in topic, password, duration and start time. Finishing must schedule once,
 * copy and toast the invitation, post one reservation form to the server and empty the
 * participants table. The second test covers validation toasts that stop any request. clickFinish
 * sleeps before each tap because the finish action merges taps that come too close together.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

import cn.cu.cloud.anylink.DirectoryFixture;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import directoryserver.DirectoryServer;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.ZoomSDK;

/** Schedule a meeting. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleMeetingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can destroy the activity even when a test fails midway; it stays
     * null if open was never reached.
     */
    private ActivityController<ScheduleMeetingActivity> controller;
    private ScheduleMeetingActivity screen;
    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        server = DirectoryServer.start(0);
        // Cleared again in tearDown, so later tests do not reach a stopped server.
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        ZoomSDK.getInstance().initialize(app, "key", "secret", "meeting.example.com", (errorCode, internalErrorCode) -> { });
        // Drains the SDK's posted initialisation before the screen is opened.
        ShadowLooper.idleMainLooper();
        // Participants left by other tests would change the selected count and the attendees list.
        db().DeleteData(db().getWritableDatabase(), TreeData.class);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("api.server");
    }

    @Test
    public void schedulesOnceCopiesInvitationAndPostsReservation() throws Exception {
        ParticipatingColleaguesActivityTest.saveParticipants("zhangwei", "lina");
        open();
        // The title counts the two participants saved just before.
        assertEquals("participant （ 2 people selected）", text(R.id.cu_reservation_title_tv));
        GridView grid = screen.findViewById(R.id.cu_grid_view);
        assertEquals(4, grid.getAdapter().getCount()); // two people, the minus cell, the add cell
        View add = grid.getAdapter().getView(3, null, grid).findViewById(R.id.cu_participating_gridview_img);
        View minus = grid.getAdapter().getView(2, null, grid).findViewById(R.id.cu_participating_gridview_img);
        // A white "+" (a vertical bar) on the add cell, a white "−" (no vertical bar) on the minus cell.
        assertEquals(Color.WHITE, pixel(add, 24, 14));
        assertEquals(Color.WHITE, pixel(minus, 24, 24));
        // At (24,14), above the centre, the add cell is white and the minus cell is not, while
        // both are white at the centre (24,24); this tells the two icons apart.
        assertNotEquals(Color.WHITE, pixel(minus, 24, 14));
        add.performClick();
        // The add cell leads to inviting colleagues and the minus cell to the participant review
        // screen.
        assertEquals(InviteColleaguesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        minus.performClick();
        assertEquals(ParticipatingColleaguesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.edtTopic)).setText("Weekly sync");
        ((EditText) screen.findViewById(R.id.metting_password_et)).setText("123456");
        // Tapping the duration row brings up the spinner; index 2 shows 1.5 hours, and the posted
        // form later carries 90 minutes.
        screen.findViewById(R.id.metting_duration_item).performClick();
        ((Spinner) screen.findViewById(R.id.cu_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("1.5 hours", text(R.id.metting_duration_tv));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected start is tomorrow's date at 15:35, in the same pattern as the form's
        // startTime.
        String start = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 15:35";
        // The wheel picker sets the day with 10:00; the time dialog then changes only the time to
        // 15:35, so the chosen day must survive the later time pick.
        pickStart(tomorrow, 10, 0);
        screen.findViewById(R.id.metting_start_time_layout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(15, 35);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the date prefix and the time suffix are checked, whatever the field shows between
        // them.
        assertTrue(text(R.id.metting_start_day_tv).startsWith(start.substring(0, 10)));
        assertTrue(text(R.id.metting_start_day_tv).endsWith(" 15:35"));

        // The PreMeetingService listener list is read by reflection before finishing and compared
        // afterwards. Equal sizes show the screen removed any listener it added, so repeated
        // scheduling does not pile up callbacks.
        Field field = PreMeetingService.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ZoomSDK.getInstance().getPreMeetingService());
        int listening = listeners.size();
        clickFinish();
        ShadowLooper.idleMainLooper();
        String invitation = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(invitation, invitation.contains("Topic: Weekly sync") && invitation.contains("Password: 123456"));
        // The meeting ID is cut out of the invitation text; (?s) lets .* match across line breaks.
        long id = Long.parseLong(invitation.replaceAll("(?s).*Meeting ID: (\\d+).*", "$1"));
        assertTrue(ShadowToast.showedToast(created(id)));
        // A toast for id − 1 would appear if the screen scheduled twice with consecutive ids; its
        // absence is taken as a single schedule.
        assertFalse("scheduled twice", ShadowToast.showedToast(created(id - 1)));
        assertEquals("SDK keeps the screen", listening, listeners.size());

        // The reservation post finishes asynchronously, so the test polls for its success toast
        // before reading the server's records.
        DirectoryFixture.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.reservation_success_str)));
        assertEquals(1, server.meetings().size());
        JsonObject form = server.meetings().get(0);
        JsonObject meeting = form.getAsJsonObject("meeting");
        assertEquals("Weekly sync", meeting.get("topic").getAsString());
        assertEquals(start, meeting.get("startTime").getAsString());
        // The 1.5-hour choice is sent as 90 minutes.
        assertEquals(90, meeting.get("duration").getAsInt());
        assertEquals("123456", meeting.get("password").getAsString());
        assertEquals("zhangwei", form.getAsJsonArray("attendees").get(0).getAsJsonObject().get("username").getAsString());
        // Both saved participants are sent, in saved order with zhangwei first; the table is then
        // expected empty.
        assertEquals(2, form.getAsJsonArray("attendees").size());
        assertTrue(((List<?>) db().GetAllData(db().getWritableDatabase(), TreeData.class)).isEmpty());
    }

    @Test
    public void rejectsBadTopicPasswordAndStartWithoutSending() throws Exception {
        open();
        EditText topic = screen.findViewById(R.id.edtTopic);
        EditText password = screen.findViewById(R.id.metting_password_et);
        // A topic of spaces only counts as empty.
        topic.setText("  ");
        clickFinish();
        assertEquals(screen.getString(R.string.conference_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        topic.setText("Weekly sync");
        // Five digits break the six-digit password rule. An empty password passes this check,
        // because the next tap fails only on time.
        password.setText("12345");
        clickFinish();
        assertEquals(screen.getString(R.string.cu_set_six_password_hint), ShadowToast.getTextOfLatestToast());

        password.setText("");
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        // A start two minutes away is too close and gets the interval toast.
        pickStart(soon, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        clickFinish();
        assertEquals(screen.getString(R.string.cu_time_interval_str), ShadowToast.getTextOfLatestToast());

        // The wait and drain give queued work time to show more toasts or send a request. Exactly
        // three toasts means each rejected tap showed one message and nothing else followed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(server.meetings().isEmpty());
    }

    private void open() {
        // setup runs create, start and resume; idling then lets loading posted during setup
        // finish.
        controller = Robolectric.buildActivity(ScheduleMeetingActivity.class).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** The start day wheel picker: date and time, then OK. */
    private void pickStart(Calendar day, int hour, int minute) {
        screen.findViewById(R.id.metting_start_day_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.wheel_picker_date)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.findViewById(R.id.wheel_picker_time);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The toolbar's finish item; taps closer than 800 ms count as one (RepeatOnclickUtils). */
    private void clickFinish() throws InterruptedException {
        // 850 ms is just over the 800 ms window, so consecutive calls are never merged into one
        // tap; each call adds that delay to the test.
        Thread.sleep(850);
        View finish = screen.findViewById(R.id.action_finsh);
        finish.performClick();
    }

    private String created(long id) {
        // Expected toast: the creation text, the id, a full-width comma, then the
        // copied-to-clipboard text.
        return screen.getString(R.string.create_conference_num) + id + "，" + screen.getString(R.string.invitation_copied_clipboard);
    }

    private static int pixel(View cell, int x, int y) {
        // Casts the cell background to BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) cell.getBackground()).getBitmap().getPixel(x, y);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SQLiteUtils db() {
        return SQLiteUtils.getInstance(app);
    }
}
