// Stand-in for the meeting SDK, which can't be had here: the two meeting settings the app sets, kept.
package us.zoom.sdk;

/**
 * The values are kept but never read, so they change nothing, unlike the SDK.
 */
public class MeetingSettingsHelper {
    private boolean hideFullPhoneNumber4PureCallinUser;
    private boolean claimHostWithHostKeyActionEnabled;

    public void setHideFullPhoneNumber4PureCallinUser(boolean hide) {
        hideFullPhoneNumber4PureCallinUser = hide;
    }

    public void setClaimHostWithHostKeyActionEnabled(boolean enabled) {
        claimHostWithHostKeyActionEnabled = enabled;
    }
}
