/*
 * Robolectric helpers for the directory tests. start() writes an enlarged copy of the server's
 * default data to a temp file, serves it and points the app at it through the api.server system
 * property; stop() undoes both and resets the app's singletons. The other helpers start the SDK,
 * pump the main looper until a condition holds, type a search, and lay out a ListView so that rows
 * exist and can be found by name.
 */
package cn.cu.cloud.anylink;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import cn.cu.cloud.anylink.utils.PreferencesUtils;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import directoryserver.DirectoryServer;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertTrue;

/** Test helper for the directory screens: the directory server, a fresh app, the SDK, waits and list rows. */
public final class DirectoryFixture {
    private DirectoryFixture() {
    }

    /** Starts the server on the shipped data plus people p01..p20 in 市场部 (code 20), so that lists run past a 15-row page. */
    public static DirectoryServer start() throws Exception {
        // The default data is read as UTF-8 JSON and extended in memory; the shipped file is not
        // written.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DirectoryServer.DEFAULT_DATA)), "UTF-8")).getAsJsonObject();
        for (int i = 1; i <= 20; i++) {
            // %02d pads to two digits, e.g. 7 becomes p07.
            String name = String.format("p%02d", i);
            // Keys and names are unquoted, which JsonParser.parseString accepts because it parses
            // leniently.
            data.getAsJsonArray("members").add(JsonParser.parseString("{type:1,username:" + name + ",real_name:" + name
                    + ",email:'" + name + "@example.com',organization_code:'20'}"));
        }
        File file = File.createTempFile("directory", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // Port 0 is passed, and the real port is read back through server.port() to build the base
        // URL.
        DirectoryServer server = DirectoryServer.start(0, file.getPath());
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public static void stop(DirectoryServer server) throws Exception {
        System.clearProperty("api.server");
        server.stop();
        // Resetting singletons after each server session means the next test starts without SDK
        // state, a database helper or preferences from this run.
        freshApp();
    }

    /** A new SDK, database helper and preferences, as after an install: these singletons outlive a test. */
    public static void freshApp() throws Exception {
        // Each pair names a class and a static field that is nulled through reflection; a renamed
        // field makes getDeclaredField throw NoSuchFieldException and fail the test.
        for (Object[] f : new Object[][]{{ZoomSDK.class, "instance"}, {SQLiteUtils.class, "instance"}, {PreferencesUtils.class, "sp"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Initialises the SDK (domain https://meet.example) and joins meeting number, if given. */
    public static void sdk(String number) {
        ZoomSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), "k", "s", "https://meet.example", (errorCode, internalErrorCode) -> { });
        if (number != null) {
            JoinMeetingParams params = new JoinMeetingParams();
            params.meetingNo = number;
            ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(RuntimeEnvironment.getApplication(), params, new JoinMeetingOptions());
        }
        // Runs the work that initialize and join posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper, where network replies arrive, until done holds (at most ~5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep and a looper idle, about 250 × 20 = 5000 ms; the
        // assert then fails the test if done still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void search(Activity activity, String text) {
        EditText et = activity.findViewById(R.id.cu_invite_colleagues_search_et);
        et.setText(text);
        // Runs the field's editor-action listener as the keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows the list's adapter holds (0 before it has one). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Lays the list out on a 480x600 screen, as a frame would; showing its last row asks for the next page. */
    public static void layout(ListView list) {
        // EXACTLY specs force a 480 x 600 size; the ListView creates its child rows only once it
        // is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
    }

    /** Lays the list out and returns the clickable shown row whose name starts with text. */
    public static View row(ListView list, String text) {
        layout(list);
        // Only laid-out children are scanned, so a row below the 600 px height is not found and
        // the AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.cu_invite_organization_name)).getText().toString().startsWith(text)) {
                return list.getChildAt(i).findViewById(R.id.cu_invite_colleagues_item_layout);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
