/*
 * Runs as a foreground service whose only visible effect is a minimal notification. Each start
 * command builds the notification, creating a minimum-importance channel on API 26+, and passes it
 * to startForeground under id 0x111; onDestroy cancels that same id. Binding is not supported.
 */
package cn.cu.cloud.anylink.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.cu.cloud.anylink.R;

public class KeepNotificationService extends Service {
    private static final String TAG = "NotificationService";
    /**
     * The same channel id is used both to create the channel and to tag the builder, so the two
     * must stay equal.
     */
    public static String CHANNEL_1 = "channel1";
    private NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        // This stored manager is used only in onDestroy; showNotification fetches its own local
        // one.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MYTAG", "-->>onStartCommand-->>" + startId);
        // Every start request rebuilds the notification and posts it again under the same id,
        // replacing the earlier one rather than adding another.
        showNotification();
        // The base class return value decides whether the system recreates the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification() {
        Intent intent = new Intent();
        // The content intent wraps an Intent with no component or action set.
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setContentTitle(getResources().getString(R.string.zm_app_name))
                .setContentText("程序运行")
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a duplicate, so repeating
            // this on each start is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_1, "视频会议", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            // VISIBILITY_SECRET keeps the notification off the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_1);
        }
        Notification notification = builder.build();
        // 加载默认音效配置
        notification.defaults = Notification.DEFAULT_SOUND;
        // startForeground needs a nonzero id; 0x111 is also the id cancelled in onDestroy, so the
        // two values must match.
        startForeground(0x111, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MYTAG", "-->>onDestroy-->>");
        // Cancelling 0x111 removes the notification that startForeground posted.
        notificationManager.cancel(0x111);
    }
}
