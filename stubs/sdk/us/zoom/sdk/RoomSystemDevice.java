// Stand-in for the meeting SDK, which can't be had here: a room device to call into the meeting.
package us.zoom.sdk;

public class RoomSystemDevice {
    String ip;
    int deviceType;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
