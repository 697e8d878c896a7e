// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public class InstantMeetingOptions extends MeetingOptions {
}
