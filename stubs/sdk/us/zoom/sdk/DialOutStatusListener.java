// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public interface DialOutStatusListener {
    /** 0 failed, 1 calling, 8 connected, 11 cancelled. */
    void onDialOutStatusChanged(int status);
}
