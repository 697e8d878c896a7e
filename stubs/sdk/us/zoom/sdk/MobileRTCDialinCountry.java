// Stand-in for the meeting SDK, which can't be had here: the dial-in countries of the account.
package us.zoom.sdk;

/**
 * Empty, unlike the SDK's, which carries the country lists.
 */
public class MobileRTCDialinCountry {
}
