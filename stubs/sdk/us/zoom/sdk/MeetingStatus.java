// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

/**
 * Fewer states than the SDK's, which also has failed and waiting states.
 */
public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_RECONNECTING,
    MEETING_STATUS_DISCONNECTING
}
