// Stand-in for the meeting SDK, which can't be had here: a scheduled meeting.
package us.zoom.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeetingItem {
    public enum AudioType {
        AUDIO_TYPE_VOIP_AND_TELEPHONEY
    }

    String meetingTopic;
    private long startTime;
    private int durationInMinutes;
    private String password;
    /**
     * The dial-in country, audio type, PMI choice, time zone and repeat type are kept but never
     * read here, where the SDK sends them with the schedule request.
     */
    private MobileRTCDialinCountry dialinCountry;
    private AudioType audioType;
    private boolean usePmiAsMeetingID;
    private String timeZoneId;
    private int repeatType;
    /** Given when scheduled; it is also the item's unique id. */
    long meetingNumber;

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAvailableDialinCountry(MobileRTCDialinCountry dialinCountry) {
        this.dialinCountry = dialinCountry;
    }

    public void setAudioType(AudioType audioType) {
        this.audioType = audioType;
    }

    public void setUsePmiAsMeetingID(boolean usePmiAsMeetingID) {
        this.usePmiAsMeetingID = usePmiAsMeetingID;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getInvitationEmailContentWithTime() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(startTime));
        return "Topic: " + meetingTopic + "\n"
                + "Time: " + time + "\n"
                + "Duration: " + durationInMinutes + " minutes\n"
                + "Meeting ID: " + meetingNumber + "\n"
                + "Password: " + (password == null ? "" : password);
    }
}
