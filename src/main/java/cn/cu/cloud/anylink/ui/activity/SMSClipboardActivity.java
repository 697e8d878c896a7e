/*
 * Copies the current meeting number to the clipboard and opens the system SMS composer with a
 * message built around that number. It then finishes at once without setting a layout.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import us.zoom.sdk.ZoomSDK;

public class SMSClipboardActivity extends Activity {

    private ZoomSDK mZoomSDK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.init(this);


        mZoomSDK = ZoomSDK.getInstance(); // Get the Zoom SDK instance.

        //实例化剪贴板管理器
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //存放剪贴板内容
        ClipData data = ClipData.newPlainText(null,mZoomSDK.getInMeetingService().getCurrentMeetingNumber()+"");
        //放入剪贴板管理器
        manager.setPrimaryClip(data);

        // The smsto: URI names no recipient, so the user picks one. The body is
        // reproduction_conference_number, the number, a full stop, then
        // download_anylink_client_entry.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body",getResources().getString(R.string.reproduction_conference_number)+mZoomSDK.getInMeetingService().getCurrentMeetingNumber()+"。"+getResources().getString(R.string.download_anylink_client_entry));
        startActivity(intent);
        finish();

    }

}
