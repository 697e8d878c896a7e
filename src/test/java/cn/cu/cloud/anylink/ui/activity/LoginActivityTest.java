/*
 * Drives the sign-in screen through Robolectric: login fills both fields, clicks the button and
 * drains the main looper, so the sign-in result has been handled before any assertion runs. One
 * test follows a successful sign-in into the main screen and reads the user fields stored there.
 * The other checks that a failing result stores nothing and starts nothing. Fresh.start runs both
 * before and after every test, so preferences and SDK login state from one test do not reach the
 * next.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cu.cloud.anylink.Fresh;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    @After
    public void fresh() throws Exception {
        Fresh.start();
    }

    /**
     * Returns the activity once the click has been processed; callers then read its toast,
     * finishing flag and next started activity through the shadow.
     */
    private static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phoneNumber_edit)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Without idling, callbacks the click posted to the main looper would still be queued, and
        // the asserts would see the state from before sign-in.
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Sign in, toast, auto-login stored, main screen opened with the router bean, which stores real_name and erp_id. */
    @Test
    public void signInOpensMainScreenAndStoresTheUser() {
        LoginActivity login = login("zhangwei", "secret");
        assertTrue(ZoomSDK.getInstance().isLoggedIn());
        assertEquals("成功登录", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesUtils.getShareBooleanData("is_autologin"));
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MeetingFunctionActivity.class.getName(), next.getComponent().getClassName());

        // real_name and erp_id are checked only after the main screen is built from the intent the
        // login screen sent, because that screen stores them from the router bean.
        Robolectric.buildActivity(MeetingFunctionActivity.class, next).setup();
        assertEquals("test", PreferencesUtils.getShareStringData("real_name"));
        assertEquals("zhangwei", PreferencesUtils.getShareStringData("erp_id"));
    }

    /** A non-zero login result: toast with the code, nothing stored, sign-in stays. */
    @Test
    public void failedSignInShowsTheCode() {
        // An empty password gives result code 1 here, and the code appears as-is at the end of the
        // toast.
        LoginActivity login = login("zhangwei", "");
        assertEquals("登录失败的结果代码 = 1", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesUtils.getShareBooleanData("is_autologin"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
