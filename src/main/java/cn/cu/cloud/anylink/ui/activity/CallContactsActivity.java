/*
 * Shows the name of the contact being dialled and the live status of a PSTN dial-out. A MyReceiver
 * registered for two broadcast actions hands status text to getMsg, which shows it and closes the
 * screen when it equals the call_out_room_success_str string. Cancel asks the Zoom SDK meeting
 * service to cancel the dial-out and then closes. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.handler.MyReceiver;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * 类描述：拨打PSTN界面
 *
 */

public class CallContactsActivity extends BaseActivity implements MyReceiver.Message {
    private Button cu_call_contacts_cancel;
    private TextView cu_call_contacts_phone;
    private int mColor = 255;

    private TextView cu_call_contacts_status;
    private MyReceiver myReceiver;
    public String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.cu_call_contacts_layout);
        setToolBarColor(mColor);
        StatusBarUtil.setColor(this, mColor, 0);
        cu_call_contacts_phone = findViewById(R.id.cu_call_contacts_phone);
        cu_call_contacts_status = findViewById(R.id.cu_call_contacts_status);
        cu_call_contacts_cancel = findViewById(R.id.cu_call_contacts_cancel);
        cu_call_contacts_cancel.setOnClickListener(this);

        //接收广播
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jd.callDeviceStatus");
        filter.addAction("com.jd.callPstnStatus");
        registerReceiver(myReceiver, filter);
        // MyReceiver passes the text of received broadcasts to getMsg through this callback.
        myReceiver.setMessage(this);

        // The name comes from the "real_name" extra of the launching intent.
        realName = getIntent().getStringExtra("real_name");
        cu_call_contacts_phone.setText(realName);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cu_call_contacts_cancel:
                //取消PSTN呼叫用户
                ZoomSDK zoomSdk = ZoomSDK.getInstance();
                // When the SDK is not initialized the method returns early, so the screen stays
                // open.
                if (!zoomSdk.isInitialized()) {
                    return;
                }

                final MeetingService meetingService = zoomSdk.getMeetingService();
                // The result is only logged; the screen closes whether or not the cancel
                // succeeded.
                boolean isCancle = meetingService.cancelDialOut(false);
                LogUtils.e("isCancle:" + isCancle);
                finish();

                break;
        }
    }

    @Override
    public void getMsg(String msg) {
        cu_call_contacts_status.setText(msg);
        // The status label is set first, so it always shows the latest text, even when that text
        // closes the screen.
        if (!isNull(msg)) {
            if (msg.equals(getResources().getString(R.string.call_out_room_success_str))) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(myReceiver);
    }
}
