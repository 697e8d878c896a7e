// Stand-in for the meeting SDK, which can't be had here.
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {
    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    /**
     * This stub never calls either expiry callback; the SDK calls them when the session expires.
     */
    void onZoomIdentityExpired();

    void onZoomAuthIdentityExpired();
}
