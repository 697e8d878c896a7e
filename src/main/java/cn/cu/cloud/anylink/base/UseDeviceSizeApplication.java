package cn.cu.cloud.anylink.base;

import android.app.Application;

/**
 * An Application subclass whose onCreate only calls the platform implementation.
 */
public class UseDeviceSizeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
