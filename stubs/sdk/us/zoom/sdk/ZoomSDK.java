// Stand-in for the meeting SDK, which can't be had here: initialisation, sign-in and the services, state kept in memory.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    private static ZoomSDK instance;

    private final MeetingService meetingService = new MeetingService();
    private final InMeetingService inMeetingService = new InMeetingService(meetingService);
    private final PreMeetingService preMeetingService = new PreMeetingService();
    private final AccountService accountService = new AccountService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();
    private final List<ZoomSDKAuthenticationListener> authListeners = new ArrayList<>();
    private boolean initialized;
    private boolean loggedIn;
    private long lastMeetingNumber = 860000000L;
    String domain;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * Reports 6 (wrong parameters) when the key, the secret or the domain is empty, else keeps the
     * domain and reports 0.
     */
    public void initialize(Context context, String appKey, String appSecret, String webDomain,
                           final ZoomSDKInitializeListener listener) {
        final int errorCode;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(webDomain)) {
            errorCode = 6;
        } else {
            initialized = true;
            domain = webDomain;
            errorCode = 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(errorCode, 0);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public PreMeetingService getPreMeetingService() {
        return preMeetingService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    /**
     * Signs in when both the user and the password are non-empty (result 0), else leaves the state
     * as it is (result 1). The result also goes to the authentication listeners.
     */
    public int loginWithZoom(String user, String password) {
        final int result = TextUtils.isEmpty(user) || TextUtils.isEmpty(password) ? 1 : 0;
        if (result == 0) {
            loggedIn = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener listener : new ArrayList<>(authListeners)) {
                    listener.onZoomSDKLoginResult(result);
                }
            }
        });
        return result;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** 0 when signed in, else 1. */
    public int tryAutoLoginZoom() {
        return loggedIn ? 0 : 1;
    }

    public void logoutZoom() {
        loggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener listener : new ArrayList<>(authListeners)) {
                    listener.onZoomSDKLogoutResult(0);
                }
            }
        });
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!authListeners.contains(listener)) {
            authListeners.add(listener);
        }
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    /**
     * Numbers count up from a fixed start within this process instead of coming from the server.
     */
    long newMeetingNumber() {
        return ++lastMeetingNumber;
    }

    /** Every callback of this stand-in comes through the main looper. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
