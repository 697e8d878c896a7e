/*
 * Started service that exists to hold one FloatReceiver: the receiver is registered in onCreate
 * for three actions and unregistered in onDestroy.
 */
package cn.cu.cloud.anylink.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.cu.cloud.anylink.base.Constants;
import cn.cu.cloud.anylink.receiver.FloatReceiver;

/**
 * Keeps receiver.FloatReceiver registered while it runs, so the app background and foreground
 * broadcasts and the Home key hide or show the floating meeting window.
 */
public class FloatService extends Service {

    private FloatReceiver mFloatReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatReceiver = new FloatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_ME_APP_BACKGROUND);
        filter.addAction(Constants.ACTION_ME_APP_FOREGROUND);
        // The system sends this broadcast when the Home key is pressed, among other times, which
        // is how Home reaches the receiver.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mFloatReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate. Without it, the registration would outlive the
        // stopped service.
        unregisterReceiver(mFloatReceiver);
        super.onDestroy();
    }
}
