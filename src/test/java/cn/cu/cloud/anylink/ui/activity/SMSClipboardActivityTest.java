/*
 * Joins a meeting, then opens the share screen and checks what it does during setup. It must copy
 * the meeting number to the clipboard and start an SMS compose intent to an empty smsto:
 * recipient. The invitation body must contain the number, and the screen must finish itself.
 * InMeeting supplies the current meeting and is reset after each test.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.cu.cloud.anylink.InMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSClipboardActivityTest {

    @After
    public void tearDown() {
        InMeeting.reset();
    }

    @Test
    public void copiesNumberAndOpensSmsComposerWithInvitation() {
        // The share screen reads the number from the joined meeting, so the join must come before
        // the activity is built.
        InMeeting.join("987654321");
        Activity share = Robolectric.buildActivity(SMSClipboardActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("987654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("已复制会议号：987654321。请下载 AnyLink 客户端，输入会议号加入会议。", sms.getStringExtra("sms_body"));
        assertTrue(share.isFinishing());
    }
}
