/*
 * Drives CallContactsActivity purely through broadcasts. Each send broadcasts an intent carrying a
 * PHONE_STATUS extra, then drains the main looper so the screen has updated its status view before
 * the view is read. The first loop looks up the expected text by integer code 0 to 16, and the
 * second by the enum's ordinal. Both tables must therefore follow code order and enum declaration
 * order exactly.
 */
package cn.cu.cloud.anylink.handler;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.ui.activity.CallContactsActivity;
import us.zoom.sdk.InviteRoomSystemHelper.CallOutRoomSystemStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The text the call-status screen shows for each dial-out code and room-call status it is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void eachStatusShowsItsText() {
        CallContactsActivity screen = Robolectric.buildActivity(CallContactsActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.cu_call_contacts_status);
        String failed = "呼叫失败";
        // Codes without a message of their own expect the shared failure text. Code 2 expects the
        // view to be cleared to an empty string.
        String[] pstn = {failed, "正在呼叫…", "", "对方已接听", "对方忙，请稍后再拨", failed, "通话保持中", failed,
                "呼叫成功，已加入会议", failed, "已挂断", "呼叫已取消", failed, "呼叫过于频繁，请稍后再试", "未知的连接状态", failed, failed};
        for (int code = 0; code < pstn.length; code++) {
            send(new Intent("com.jd.callPstnStatus").putExtra("PHONE_STATUS", code));
            assertEquals("code " + code, pstn[code], status.getText().toString());
        }
        String[] device = {"未知的连接状态", "对方振铃中", "呼叫成功，已加入会议", failed, failed};
        for (CallOutRoomSystemStatus s : CallOutRoomSystemStatus.values()) {
            send(new Intent("com.jd.callDeviceStatus").putExtra("PHONE_STATUS", s));
            assertEquals(s.name(), device[s.ordinal()], status.getText().toString());
        }
        // At least one status in the sequence must close the screen; the test does not pin down
        // which one.
        assertTrue(screen.isFinishing());
    }

    private static void send(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
