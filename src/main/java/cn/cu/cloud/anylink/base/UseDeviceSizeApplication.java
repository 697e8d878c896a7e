package cn.cu.cloud.anylink.base;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import cn.cu.cloud.anylink.receiver.Alarmreceiver;

/**
 * Registers receiver.Alarmreceiver for ACTION_TIME_TICK, which reaches only receivers registered
 * at run time.
 */
public class UseDeviceSizeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new Alarmreceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }
}
