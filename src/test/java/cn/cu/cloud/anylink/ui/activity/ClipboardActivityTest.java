/*
 * Puts the fake meeting state into a meeting with a known number, then opens the copy screen. The
 * test checks that the screen writes that number to the system clipboard, toasts it and finishes
 * immediately. InMeeting.reset afterwards ends the meeting, so later tests start outside one.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cu.cloud.anylink.InMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClipboardActivityTest {

    @After
    public void tearDown() {
        InMeeting.reset();
    }

    @Test
    public void copiesMeetingNumberToastsAndFinishes() {
        InMeeting.join("987654321");
        Activity copy = Robolectric.buildActivity(ClipboardActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        // The screen is built with no intent, so the copied number can only come from the current
        // meeting.
        assertEquals("987654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制会议号：987654321。", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isFinishing());
    }
}
