/*
 * Builds two dialogs from a lazily created singleton: an error alert returned unshown, and a
 * bottom sheet whose option rows appear only when the TreeData has the matching contact field.
 * Every tap on the sheet, cancel included, first dismisses it and then routes by view id to the
 * PushDialogEvent callback for email, voice call or device.
 */
package cn.cu.cloud.anylink.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;

/**
 * 对话框工具
 */
public class DialogUtils {
    private static DialogUtils instance;

    /**
     * 底部提示框的三个操作
     */
    public interface PushDialogEvent {
        void onPstnEvent(TreeData data);

        void onEmailEvent(TreeData data);

        void onDeviceEvent(TreeData data);
    }

    private DialogUtils() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 错误提示框（未显示，由调用者 show）
     */
    public Dialog createErrorDialog(Context context, String msg) {
        // The OK button has no listener; AlertDialog dismisses itself when it is pressed.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * 显示底部提示框：发送邮件邀请（有邮箱时）、语音呼叫（有手机号时）、设备邀约（有 IP 时）
     */
    public void buttomPushDialog(Context context, final PushDialogEvent event, final TreeData data) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_push);
        Window window = dialog.getWindow();
        // A transparent background, bottom gravity and full width make the layout sit like a sheet
        // on the screen's bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View email = dialog.findViewById(R.id.push_email_tv);
        View pstn = dialog.findViewById(R.id.push_pstn_tv);
        View device = dialog.findViewById(R.id.push_device_tv);
        // A null or empty field hides its row; e.g. a contact with only a mobile number shows just
        // the voice-call row and cancel.
        email.setVisibility(TextUtils.isEmpty(data.getEmail()) ? View.GONE : View.VISIBLE);
        pstn.setVisibility(TextUtils.isEmpty(data.getMobile()) ? View.GONE : View.VISIBLE);
        device.setVisibility(TextUtils.isEmpty(data.getIp()) ? View.GONE : View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes on every tap; the cancel row matches no case, so it only
                // closes.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.push_email_tv:
                        event.onEmailEvent(data);
                        break;
                    case R.id.push_pstn_tv:
                        event.onPstnEvent(data);
                        break;
                    case R.id.push_device_tv:
                        event.onDeviceEvent(data);
                        break;
                }
            }
        };
        email.setOnClickListener(listener);
        pstn.setOnClickListener(listener);
        device.setOnClickListener(listener);
        dialog.findViewById(R.id.push_cancel_tv).setOnClickListener(listener);
        dialog.show();
    }
}
