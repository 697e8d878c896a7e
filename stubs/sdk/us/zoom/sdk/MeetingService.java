// Stand-in for the meeting SDK, which can't be had here: the current meeting, its status and the calls out of it.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private final List<DialOutStatusListener> dialOutListeners = new ArrayList<>();
    private final InviteRoomSystemHelper inviteRoomSystemHelper = new InviteRoomSystemHelper();
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private boolean dialingOut;
    private long lastUserId;
    long meetingNumber;
    String meetingTopic;
    String myName;
    long myUserId = -1L;

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    /** 0 when joined; 1, with nothing changed, when meetingNo (spaces left out) is not a number. */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        String number = params.meetingNo == null ? "" : params.meetingNo.replace(" ", "");
        if (!number.matches("[0-9]{1,18}")) {
            return 1;
        }
        enterMeeting(context, Long.parseLong(number), params.displayName);
        return 0;
    }

    /**
     * Takes a new number from a local counter and ignores the options, where the SDK has the
     * server create the meeting.
     */
    public int startInstantMeeting(Context context, InstantMeetingOptions options) {
        enterMeeting(context, ZoomSDK.getInstance().newMeetingNumber(), null);
        return 0;
    }

    private void enterMeeting(Context context, long number, String name) {
        MeetingItem scheduled = ZoomSDK.getInstance().getPreMeetingService().getMeetingItemByUniqueId(number);
        meetingNumber = number;
        meetingTopic = scheduled != null ? scheduled.meetingTopic : String.valueOf(number);
        myName = name;
        myUserId = ++lastUserId;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        final Context appContext = context.getApplicationContext();
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                startMeetingActivity(appContext);
            }
        });
    }

    /** Opens the app's activity that extends MeetingActivity, as found among the package's activities. */
    private void startMeetingActivity(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                Class<?> cls = Class.forName(activity.name, false, MeetingService.class.getClassLoader());
                if (MeetingActivity.class.isAssignableFrom(cls)) {
                    Intent intent = new Intent(context, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            } catch (ClassNotFoundException e) {
                // not one of this app's classes
            }
        }
    }

    /** Leaves the current meeting: DISCONNECTING, then IDLE. Called by MeetingActivity's leave dialog. */
    void leaveCurrentMeeting() {
        meetingNumber = 0L;
        meetingTopic = null;
        myName = null;
        myUserId = -1L;
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    private void setStatus(final MeetingStatus newStatus) {
        status = newStatus;
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onMeetingStatusChanged(newStatus, 0, 0);
                }
            }
        });
    }

    public String getCurrentMeetingUrl() {
        return ZoomSDK.getInstance().domain + "/j/" + meetingNumber;
    }

    public long getCurrentRtcMeetingNumber() {
        return meetingNumber;
    }

    public void addDialOutListener(DialOutStatusListener listener) {
        if (!dialOutListeners.contains(listener)) {
            dialOutListeners.add(listener);
        }
    }

    public void removeDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.remove(listener);
    }

    /** Reports 1 (calling) then 8 (connected) for a number of digits (a leading + allowed), else 0 (failed). */
    public boolean dialOutUser(String number, String displayName, boolean isCallMe) {
        if (number == null || !number.matches("\\+?[0-9]+")) {
            reportDialOut(0);
            return false;
        }
        dialingOut = true;
        reportDialOut(1);
        reportDialOut(8);
        return true;
    }

    /** True, reporting 11 (cancelled), while a dial-out is going; else false. */
    public boolean cancelDialOut(boolean isCallMe) {
        if (!dialingOut) {
            return false;
        }
        dialingOut = false;
        reportDialOut(11);
        return true;
    }

    private void reportDialOut(final int dialOutStatus) {
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (DialOutStatusListener listener : new ArrayList<>(dialOutListeners)) {
                    listener.onDialOutStatusChanged(dialOutStatus);
                }
            }
        });
    }

    public InviteRoomSystemHelper getInviteRoomSystemHelper() {
        return inviteRoomSystemHelper;
    }
}
