// Stand-in for the meeting SDK, which can't be had here: the current meeting as seen from inside it.
package us.zoom.sdk;

import android.text.TextUtils;

public class InMeetingService {
    private final MeetingService meetingService;

    InMeetingService(MeetingService meetingService) {
        this.meetingService = meetingService;
    }

    public long getCurrentMeetingNumber() {
        return meetingService.meetingNumber;
    }

    /**
     * A meeting not scheduled in this process gets its number, as text, as topic, not the topic
     * the server holds.
     */
    public String getCurrentMeetingTopic() {
        return meetingService.meetingTopic;
    }

    /** -1 outside a meeting. */
    public long getMyUserID() {
        return meetingService.myUserId;
    }

    /** Renames this user; an empty name, or another user's id, changes nothing. */
    public boolean changeName(String name, long userId) {
        if (TextUtils.isEmpty(name) || meetingService.myUserId == -1L || userId != meetingService.myUserId) {
            return false;
        }
        meetingService.myName = name;
        return true;
    }
}
