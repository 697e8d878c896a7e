// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
