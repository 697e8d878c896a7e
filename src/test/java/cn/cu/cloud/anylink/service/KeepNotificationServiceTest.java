/*
 * Covers the keep-alive path in which a time-tick broadcast starts KeepNotificationService unless
 * the activity manager lists it as running. The first test begins with no running services. It
 * takes the recorded start intent and runs the service's create and start command to read the
 * foreground notification it posts. The second test lists the service as running and expects no
 * start.
 */
package cn.cu.cloud.anylink.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepNotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timeTickRestartsServiceWhichPostsForegroundNotification() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // Robolectric records the start rather than running the service, so the service is built
        // by hand from this intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepNotificationService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        KeepNotificationService service = Robolectric.buildService(KeepNotificationService.class, started).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        // The id, channel and title checked here are those of the last startForeground call.
        assertEquals(0x111, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("channel1", notification.getChannelId());
        assertEquals("AnyLink 会议", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void timeTickLeavesRunningServiceAlone() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, KeepNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // Null means the tick started no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
