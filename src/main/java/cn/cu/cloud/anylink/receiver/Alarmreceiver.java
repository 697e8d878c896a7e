/*
 * On each system time-tick broadcast, scans the running services for KeepNotificationService by
 * class name and starts it when it is absent, using startForegroundService on Android 8.0 and
 * later and startService otherwise; any other action is ignored.
 */
package cn.cu.cloud.anylink.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import cn.cu.cloud.anylink.service.KeepNotificationService;

public class Alarmreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action ends handling at once, and only ACTION_TIME_TICK goes further.
        if (intent==null || intent.getAction()==null){
            return;
        }
        boolean isAlive;
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
            Log.e("MYTAG", "intent.getAction().equals(ACTION_TIME_TICK)");
            // isAlive starts false for every tick and only a name match sets it true.
            isAlive = false;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE as the limit asks for every running service entry, not a capped
            // list.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                Log.e("MYTAG", service.service.getClassName());
                // The match is on the fully qualified class name string, so moving or renaming the
                // service class would make it never match and restart it on every tick.
                if ("cn.cu.cloud.anylink.service.KeepNotificationService".equals(service.service.getClassName())) {
                    isAlive = true;
                }
            }
            // 遍历完所有运行中的服务后再决定是否需要启动
            if (!isAlive){
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context,KeepNotificationService.class);
                // On API 26+ a service started this way must call startForeground soon, which
                // KeepNotificationService does from onStartCommand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Toast.makeText(context, "startForegroundService", Toast.LENGTH_SHORT).show();
                    //android 8.0使用startForegroundService在前台开启新服务
                    context.startForegroundService(serviceIntent);
                } else {
                    Toast.makeText(context, "startService", Toast.LENGTH_SHORT).show();
                    //否则使用普通方式开启服务
                    context.startService(serviceIntent);
                }
            }
        }
    }
}
