/*
 * Copies the current meeting number from the Zoom in-meeting service to the clipboard as
 * unlabelled plain text and confirms it in a toast. The activity sets no layout and finishes right
 * away, so it acts only as a launchable action.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import us.zoom.sdk.ZoomSDK;

/**
 * 类描述：复制会议号界面
 *
 */
public class ClipboardActivity extends Activity {

    private ZoomSDK mZoomSDK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.init(this);
        mZoomSDK = ZoomSDK.getInstance();

        //复制会议号到剪贴板
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Appending "" turns the meeting number into the String that newPlainText needs.
        cm.setPrimaryClip(ClipData.newPlainText(null, mZoomSDK.getInMeetingService().getCurrentMeetingNumber() + ""));
        Toast.makeText(ClipboardActivity.this, this.getResources().getString(R.string.reproduction_conference_number) + mZoomSDK.getInMeetingService().getCurrentMeetingNumber() + "。", Toast.LENGTH_LONG).show();
        finish();
    }

}
