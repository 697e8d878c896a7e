/*
 * Keeps at most one floating TextView on screen, added to the system WindowManager through the
 * application context. Each public method first calls reportAnswer, which settles a pending
 * permission request by checking the permission again and telling the registered
 * FloatWindowConfirmResult. When the permission is held, the window is shown. Otherwise a
 * permission screen opens, either as a started activity or as the overlay settings through
 * startActivityForResult. mFloatView is the shared state: non-null exactly while the window is
 * attached, so repeated shows add nothing and a second dismiss does nothing.
 */
package cn.cu.cloud.anylink.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.ui.activity.DialogUtilsActivity;
import cn.cu.cloud.anylink.ui.activity.MyMeetingActivity;

/**
 * 悬浮窗管理：shows the small floating meeting window over other apps when the overlay permission
 * is granted, else asks for the permission. A tap on the window brings back MyMeetingActivity.
 */
public class FloatWindowManager {

    /**
     * Request code for the overlay settings screen. reportAnswer checks the permission again
     * instead of relying on this result.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1;
    private static FloatWindowManager mFloatWindowManager;

    /**
     * Assigned by showWindow from the application context and used by dismissWindow.
     */
    private WindowManager mWindowManager;
    private View mFloatView;
    private FloatWindowConfirmResult mConfirmResult;
    // Set while the overlay permission has been asked for and the answer not yet reported.
    private Context mAskedContext;

    /**
     * Told whether the overlay permission was granted after it was asked for.
     */
    public interface FloatWindowConfirmResult {
        void suspensionOn();

        void suspensionOff();
    }

    /**
     * Synchronized, so concurrent first calls still make only one instance.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (mFloatWindowManager == null) {
            mFloatWindowManager = new FloatWindowManager();
        }
        return mFloatWindowManager;
    }

    public void setFloatWindowConfirmResult(FloatWindowConfirmResult confirmResult) {
        mConfirmResult = confirmResult;
    }

    /**
     * Shows the window, or opens DialogUtilsActivity to ask for the overlay permission.
     */
    public void applyOrShowFloatWindow(Context context) {
        // Reports any answer left from an earlier request before deciding anew.
        reportAnswer();
        if (checkPermission(context)) {
            showWindow(context);
        } else {
            Intent intent = new Intent(context, DialogUtilsActivity.class);
            // NEW_TASK is needed because context may be a service or receiver rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the window, or opens the overlay permission settings for a result of activity.
     */
    public void applyOrShowActivityFloatWindow(Activity activity) {
        reportAnswer();
        if (checkPermission(activity)) {
            showWindow(activity);
        } else {
            // The package URI opens the overlay setting of this app directly.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            // Recorded after the request so that the next public call reports the answer. Storing
            // the application context means the activity itself is not held.
            mAskedContext = activity.getApplicationContext();
        }
    }

    public void dismissWindow() {
        reportAnswer();
        if (mFloatView != null) {
            // mWindowManager is non-null here, because mFloatView is set only after showWindow has
            // assigned it.
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    /**
     * The settings screen is opened from DialogUtilsActivity, which finishes at once, so the
     * answer is reported on the next call here after the request: the meeting screen coming back
     * sends App_BACKGROUND, and FloatReceiver calls dismissWindow.
     */
    private void reportAnswer() {
        if (mAskedContext == null) {
            return;
        }
        boolean granted = checkPermission(mAskedContext);
        // Cleared before calling back, so a callback that re-enters a public method here does not
        // report the same answer twice.
        mAskedContext = null;
        if (mConfirmResult != null) {
            if (granted) {
                mConfirmResult.suspensionOn();
            } else {
                mConfirmResult.suspensionOff();
            }
        }
    }

    private boolean checkPermission(Context context) {
        // Below API 23 there is no runtime overlay permission, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void showWindow(Context context) {
        // Returning here keeps a second view from being added when one is already shown.
        if (mFloatView != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is used only on older
        // versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the top corner on the end side, which is the right side in left-to-right
        // layouts.
        params.gravity = Gravity.TOP | Gravity.END;
        TextView floatView = new TextView(appContext);
        floatView.setText(R.string.float_window_text);
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(0x2D, 0x8C, 0xF0));
        // 24 raw pixels on every side, not scaled by screen density.
        floatView.setPadding(24, 24, 24, 24);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, MyMeetingActivity.class);
                // NEW_TASK is required because the start comes from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        mWindowManager.addView(floatView, params);
        // Set only after addView returns, so if adding throws, the next show attempt tries again.
        mFloatView = floatView;
    }
}
