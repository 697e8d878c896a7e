/*
 * Tests the JavaScript bridge that WebViewActivity registers under the name android, by calling
 * its methods directly instead of running page script. bridge() first checks that the WebView
 * loaded the page URL given as intent data, then fetches the registered object. Each test reaches
 * a different branch of startMeet. With the SDK initialized and idle, it returns the meeting to
 * the caller. With the SDK uninitialized or a meeting already running, it only toasts. Fresh.start
 * runs before and after every test so SDK and preference state never carry over.
 */
package cn.cu.cloud.anylink.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cu.cloud.anylink.Fresh;
import cn.cu.cloud.anylink.InMeeting;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.ui.activity.MeetingFunctionActivity;
import cn.cu.cloud.anylink.ui.activity.WebViewActivity;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/** The page of WebViewActivity calls the bridge the activity hands it as window.android. */
@RunWith(RobolectricTestRunner.class)
public class JsControlFuncTest {
    /**
     * Must equal the URL each test passes as intent data, because bridge() asserts that the
     * WebView loaded exactly this URL.
     */
    private static final String PAGE = "https://127.0.0.1/meet";

    @Before
    @After
    public void fresh() throws Exception {
        Fresh.start();
    }

    /**
     * The lookup yields null rather than an error if nothing is registered under "android", and
     * the next bridge call would then throw a NullPointerException.
     */
    private static JsControlFunc bridge(WebViewActivity web) {
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        return (JsControlFunc) shadowOf(view).getJavascriptInterface("android");
    }

    /** startMeet(id, pwd) returns the meeting to the main screen, which joins it. */
    @Test
    public void startMeetJoinsThatMeeting() {
        ZoomSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), "k", "s", "https://meet.example.com", (errorCode, internalErrorCode) -> { });
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MeetingFunctionActivity.class).setData(Uri.parse(PAGE));
        Activity main = Robolectric.buildActivity(MeetingFunctionActivity.class, start).setup().get();
        // MeetingFunctionActivity opens the page for a result during setup. The request is taken
        // from its shadow, and the WebViewActivity is built from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, request.intent).setup().get();

        bridge(web).startMeet("860 123 456", "123456");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        assertEquals("860 123 456", result.getStringExtra("id"));
        assertEquals("123456", result.getStringExtra("pwd"));

        // Robolectric does not pass results between separately built activities, so the web
        // screen's result is delivered by hand; idling afterwards lets the join complete.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        // The spaced id "860 123 456" arrives as meeting number 860123456, so the spaces are
        // dropped on the way to the SDK.
        assertEquals(860123456L, ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingNumber());
    }

    /** SDK not initialised: startMeet toasts and returns nothing, the page stays; hello(msg) toasts msg. */
    @Test
    public void startMeetWithoutSdkAndHello() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).setData(Uri.parse(PAGE))).setup().get();
        bridge(web).startMeet("860123456", "123456");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_init_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        // RESULT_CANCELED is the code an activity reports when setResult was never called, so this
        // shows startMeet returned nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());

        bridge(web).hello("hi from the page");
        assertEquals("hi from the page", ShadowToast.getTextOfLatestToast());
    }

    /** A meeting already going: startMeet toasts and returns nothing, the page stays. */
    @Test
    public void startMeetDuringAMeetingReturnsNothing() {
        // Puts the SDK in a meeting first; Fresh.start in @After returns it to idle for the next
        // test.
        InMeeting.join("123456789");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).setData(Uri.parse(PAGE))).setup().get();
        bridge(web).startMeet("860123456", "123456");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cu_err_enter_meeting), ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }
}
