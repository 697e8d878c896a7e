// Stand-in for the meeting SDK, which can't be had here: calls a room device into the meeting.
package us.zoom.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteRoomSystemHelper {
    public enum CallOutRoomSystemStatus {
        CallOutRoomSystem_Unknown,
        CallOutRoomSystem_Ring,
        CallOutRoomSystem_Success,
        CallOutRoomSystem_Failed,
        CallOutRoomSystem_Timeout
    }

    public enum PairingRoomSystemResult {
    }

    private final List<InviteRoomSystemListener> listeners = new ArrayList<>();

    public void addEventListener(InviteRoomSystemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(InviteRoomSystemListener listener) {
        listeners.remove(listener);
    }

    /** Reports Ring then Success for a device with an ip, else Failed. */
    public boolean callOutRoomSystem(RoomSystemDevice device) {
        // Only whether the ip is empty decides the result here, and no device is contacted, unlike
        // the meeting SDK, which reports these statuses as a real call proceeds.
        boolean calling = !TextUtils.isEmpty(device.ip);
        if (calling) {
            report(CallOutRoomSystemStatus.CallOutRoomSystem_Ring);
            report(CallOutRoomSystemStatus.CallOutRoomSystem_Success);
        } else {
            report(CallOutRoomSystemStatus.CallOutRoomSystem_Failed);
        }
        return calling;
    }

    private void report(final CallOutRoomSystemStatus status) {
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (InviteRoomSystemListener listener : new ArrayList<>(listeners)) {
                    listener.onCallOutRoomSystemStatusChanged(status);
                }
            }
        });
    }
}
