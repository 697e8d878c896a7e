// Stand-in for the meeting SDK, which can't be had here: scheduled meetings, kept in memory.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreMeetingService {
    public enum ScheduleOrEditMeetingError {
        SUCCESS,
        INVALID_PARAMETER
    }

    private final List<PreMeetingServiceListener> listeners = new ArrayList<>();
    /**
     * Held only in memory for this process; the SDK keeps scheduled meetings on the account's
     * server, and listMeeting here reports only these.
     */
    private final Map<Long, MeetingItem> meetings = new LinkedHashMap<>();

    public void addListener(PreMeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PreMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingItem createScheduleMeetingItem() {
        return new MeetingItem();
    }

    /**
     * A blank topic gives INVALID_PARAMETER. Else the item gets a new meeting number, which is also
     * its unique id, is kept, and onScheduleMeeting(0, id) follows.
     */
    public ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item) {
        if (item.meetingTopic == null || item.meetingTopic.trim().length() == 0) {
            return ScheduleOrEditMeetingError.INVALID_PARAMETER;
        }
        item.meetingNumber = ZoomSDK.getInstance().newMeetingNumber();
        meetings.put(item.meetingNumber, item);
        final long id = item.meetingNumber;
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (PreMeetingServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onScheduleMeeting(0, id);
                }
            }
        });
        return ScheduleOrEditMeetingError.SUCCESS;
    }

    /** Reports the ids of the kept meetings, oldest first, to onListMeeting. */
    public void listMeeting() {
        final List<Long> ids = new ArrayList<>(meetings.keySet());
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (PreMeetingServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onListMeeting(0, ids);
                }
            }
        });
    }

    public MeetingItem getMeetingItemByUniqueId(long meetingUniqueId) {
        return meetings.get(meetingUniqueId);
    }
}
