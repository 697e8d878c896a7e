// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String password;
    public String meetingNo;
    public String vanityID;
}
