package cn.cu.cloud.anylink.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.cu.cloud.anylink.base.Constants;
import cn.cu.cloud.anylink.ui.activity.LoginActivity;
import cn.cu.cloud.anylink.ui.activity.MeetingFunctionActivity;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Startup router: initializes the SDK, then opens either the meeting screen or the login screen,
 * and finishes itself.
 */
public class WelcomeActivity extends Activity implements Constants, ZoomSDKInitializeListener , ZoomSDKAuthenticationListener {

    private ZoomSDK mZoomSDK;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.init(this);

        LogUtils.e("PreferencesUtils.IS_AUTOLOGIN:" + PreferencesUtils.getShareBooleanData("is_autologin"));
        
        mZoomSDK = ZoomSDK.getInstance();
        
        // An existing SDK session counts only when the stored auto-login flag is also set; then
        // initialization is skipped entirely.
        if(mZoomSDK.isLoggedIn() && PreferencesUtils.getShareBooleanData("is_autologin", false)) {
            showMainActivity();
          return;
        }
        
        // Initialization runs only on a fresh start, not when the activity is recreated from saved
        // state.
        if(savedInstanceState == null) {
          /* try to initialize Zoom SDK with the credentials as the following:
           * appkey - a parameter required for initialization.
           * appsecret - a parameter required for initialization.
           * web domain - domain url.
           * Stored credentials are used when all three are present, otherwise the defaults.
           */
            String domain = PreferencesUtils.getShareStringData("domain");
            String api_secret = PreferencesUtils.getShareStringData("api_secret");
            String api_key = PreferencesUtils.getShareStringData("api_key");
            
            
            if(domain == null || api_key == null || api_secret == null || domain.equals("") || api_key.equals("") || api_secret.equals("")) {
                
                mZoomSDK.initialize(this, 
                        "YOUR_APP_KEY",
                        "YOUR_APP_SECRET", 
                        "https://zoom.com.cn", 
                        this);
                
                LogUtils.e("默认的key secret");
                
            }else {
                mZoomSDK.initialize(this, api_key,api_secret, domain, this);
                LogUtils.e("存储的key secret");
            }

        }
    }
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        LogUtils.i("onSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        if (errorCode != 0) {
          Toast.makeText(this, "Failed to initialize  SDK. Error: " + errorCode
              + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
          showLoginActivity();
        } else {
            // Auto-login is attempted on every successful initialization; when it returns 0 and the
            // auto-login flag is set, the meeting screen opens once its login result arrives.
            if (mZoomSDK.tryAutoLoginZoom() == 0  && PreferencesUtils.getShareBooleanData("is_autologin")) {
                // This listener stays registered until onDestroy, so the login result and identity
                // events reach this activity.
                mZoomSDK.addAuthenticationListener(this);
            } else {
              showLoginActivity();
            }
        }
    }
    @Override
    public void onZoomSDKLoginResult(long result) {
        // A result of 0 means success; the auto-login flag must still be set to open the meeting
        // screen. A failed auto-login opens the login screen.
        if((int)result == 0  && PreferencesUtils.getShareBooleanData("is_autologin")) {
          showMainActivity();
        } else {
          showLoginActivity();
        }
    }
    @Override
    public void onZoomAuthIdentityExpired() {}
    @Override
    public void onZoomIdentityExpired() {
      if(mZoomSDK.isLoggedIn()) {
        mZoomSDK.logoutZoom();
      }
      
    }
    @Override
    public void onZoomSDKLogoutResult(long result) {}
    private void showLoginActivity()  {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
      }
    private void showMainActivity() {
        startActivity(new Intent(this, MeetingFunctionActivity.class));
        // Finishing keeps Back from returning to this routing screen.
        finish();
      }
    
    @Override
    public void onDestroy() {
      super.onDestroy();
      mZoomSDK.removeAuthenticationListener(this);
    }

}
