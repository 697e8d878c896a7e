// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public class AccountService {
    private final MobileRTCDialinCountry dialinCountry = new MobileRTCDialinCountry();

    /**
     * Gives one empty object with no country data, unlike the SDK, which gives the account's
     * dial-in countries.
     */
    public MobileRTCDialinCountry getAvailableDialInCountry() {
        return dialinCountry;
    }
}
