/*
 * Drives the launch screen under Robolectric and checks which screen it routes to. Each launch
 * builds the screen, runs queued main-looper work, and reads the one activity it started after
 * finishing itself. The SDK singleton and the stored preferences persist across launches within a
 * test, so a later launch sees earlier sign-ins and flags. Routing needs both an SDK login and the
 * stored auto-login flag. SDK initialisation uses stored server settings when they exist and the
 * defaults otherwise.
 */
package cn.cu.cloud.anylink.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.cu.cloud.anylink.Fresh;
import cn.cu.cloud.anylink.ui.activity.LoginActivity;
import cn.cu.cloud.anylink.ui.activity.MeetingFunctionActivity;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Runs both before and after each test, so neither a leftover SDK session nor stored
     * preferences reach the next test.
     */
    @Before
    @After
    public void fresh() throws Exception {
        Fresh.start();
    }

    /**
     * Idling the main looper is required because routing happens in posted work. The finishing
     * check proves the launch screen does not stay behind the screen it opened.
     */
    private static String launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        // Reads the start recorded on this new instance, so each call sees only its own launch's
        // routing.
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    /** Nobody signed in opens sign-in with the SDK initialised on the defaults; signed in with auto-login opens the main screen. */
    @Test
    public void routesBySignInAndAutoLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
        assertTrue(ZoomSDK.getInstance().isInitialized());
        // The meeting URL prefix shows which server the SDK was initialised with; with no stored
        // domain it is the default host.
        assertTrue(ZoomSDK.getInstance().getMeetingService().getCurrentMeetingUrl().startsWith("https://zoom.com.cn/"));

        ZoomSDK.getInstance().loginWithZoom("zhangwei", "secret");
        assertEquals(LoginActivity.class.getName(), launch()); // signed in, but auto-login not set
        PreferencesUtils.setShareBooleanData("is_autologin", true);
        assertEquals(MeetingFunctionActivity.class.getName(), launch());
    }

    /** Stored server settings initialise the SDK; the auto-login flag without an SDK session still opens sign-in. */
    @Test
    public void storedSettingsAndFlagWithoutSession() throws Exception {
        PreferencesUtils.setShareStringData("domain", "https://meet.example.com");
        PreferencesUtils.setShareStringData("api_key", "key-1");
        PreferencesUtils.setShareStringData("api_secret", "secret-1");
        PreferencesUtils.setShareBooleanData("is_autologin", true);
        assertEquals(LoginActivity.class.getName(), launch()); // auto-login flag alone is not a session
        // The stored domain, not the default, becomes the SDK's server, even though routing still
        // went to sign-in.
        assertTrue(ZoomSDK.getInstance().getMeetingService().getCurrentMeetingUrl().startsWith("https://meet.example.com/"));
    }

    /** An auto-login the SDK accepts at init opens the main screen once, when its login result comes. */
    @Test
    public void acceptedAutoLoginOpensTheMainScreenOnce() {
        PreferencesUtils.setShareBooleanData("is_autologin", true);
        // Only create() is called, so the init result is still queued when the login is issued;
        // idling then delivers both results in order.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        ZoomSDK.getInstance().loginWithZoom("zhangwei", "secret"); // its result comes after the init result
        ShadowLooper.idleMainLooper();
        assertEquals(MeetingFunctionActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null proves that only one start was recorded, although both the
        // init result and the login result were delivered.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
