// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

import java.util.List;

public interface PreMeetingServiceListener {
    void onListMeeting(int errorCode, List<Long> meetingList);

    void onScheduleMeeting(int errorCode, long meetingUniqueId);

    void onUpdateMeeting(int errorCode, long meetingUniqueId);

    void onDeleteMeeting(int errorCode);
}
