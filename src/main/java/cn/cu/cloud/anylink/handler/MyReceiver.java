/*
 * Receives call-status broadcasts for two custom actions, turns each status into a localized
 * string resource and hands that text to the registered Message listener. onReceive routes by
 * action. The PSTN action reads an int status extra, and the device action reads a room-system
 * status enum, both under the key PHONE_STATUS. A listener must be set through setMessage before a
 * matching broadcast arrives, because both handlers call it without checking.
 */
package cn.cu.cloud.anylink.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.cu.cloud.anylink.R;

import us.zoom.sdk.InviteRoomSystemHelper;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Single listener; setMessage replaces any earlier one.
     */
    private Message message;

    /**
     * Receives the final text, which is an empty string when the status matched no branch.
     */
    public interface Message{
        void getMsg(String msg);
    }
    public void setMessage(Message message) {
    this.message=message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent carries one action, so at most one of these two handlers runs, and any other
        // action is ignored.
        if ("com.jd.callPstnStatus".equals(intent.getAction())) {
            callPstnPhone(context, intent);
        }
        if ("com.jd.callDeviceStatus".equals(intent.getAction())) {
            callDevicePhone(context, intent);
        }
    }


    private void callDevicePhone(Context context, Intent intent){
        Bundle extras = intent.getExtras();
        // The extra is cast to the SDK enum, so the sender has to put that enum under PHONE_STATUS
        // or the cast fails.
        InviteRoomSystemHelper.CallOutRoomSystemStatus callState = (InviteRoomSystemHelper.CallOutRoomSystemStatus) extras.get("PHONE_STATUS");
        String msg = "";
        // Each check compares against a different enum constant, so at most one assignment
        // happens. Failed and Timeout both yield call_failed_str.
        if (InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Failed
                == callState) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Ring
                == callState) {
            msg = context.getResources().getString(R.string.call_ring_str);
        }
        if (InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Unknown
                == callState) {
            msg = context.getResources().getString(R.string.unrecognized_connection_str);
        }
        if (InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Success
                == callState) {
            msg = context.getResources().getString(R.string.call_out_room_success_str);
        }
        if (InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Timeout == callState) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        // A status matching none of the five constants, including null, reaches here with msg
        // still empty.
        message.getMsg(msg);
    }

    // Maps the numeric PSTN call status to a user-facing message
    private void callPstnPhone(Context context, Intent intent){
        // A missing extra defaults to 0, which the branches below map to call_failed_str.
        int callStatus = intent.getIntExtra("PHONE_STATUS", 0);
        String msg = "";
        // The values compared are distinct, so at most one string is chosen. 0, 5, 7, 9, 12, 15
        // and 16 all give call_failed_str. A value of 2, or any value outside 0 to 16, matches
        // nothing and leaves msg empty.
        if (3
                == callStatus) {
            msg = context.getResources().getString(R.string.dialout_accepted_str);
        }
        if (15
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (14
                == callStatus) {
            msg = context.getResources().getString(R.string.unrecognized_connection_str);
        }
        if (16
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (4
                == callStatus) {
            msg = context.getResources().getString(R.string.zm_callout_msg_busy);
        }
        if (1
                == callStatus) {
            msg = context.getResources().getString(R.string.cu_zm_msg_calling);
        }

        if (8
                == callStatus) {
            msg = context.getResources().getString(R.string.call_out_room_success_str);
        }
        if (13
                == callStatus) {
            msg = context.getResources().getString(R.string.zm_callout_msg_block_too_frequent);
        }
        if (5
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (7
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (9
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (0
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (6
                == callStatus) {
            msg = context.getResources().getString(R.string.call_keep_str);
        }
        if (11
                == callStatus) {
            msg = context.getResources().getString(R.string.call_cancel_str);
        }
        if (12
                == callStatus) {
            msg = context.getResources().getString(R.string.call_failed_str);
        }
        if (10
                == callStatus) {
            msg = context.getResources().getString(R.string.zm_btn_hangup);
        }

        message.getMsg(msg);
    }
}
