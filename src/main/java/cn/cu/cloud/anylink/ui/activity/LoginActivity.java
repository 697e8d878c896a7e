/*
 * Signs a user in through the Zoom SDK and opens the meeting function screen on success. A tap on
 * the login button initializes the SDK with a domain, key and secret read from preferences, using
 * fixed values when any of them is missing, and keeps the entered name and token in a router bean.
 * The initialize callback then logs in with the two field values. The login callback saves an
 * auto-login flag, starts MeetingFunctionActivity with that bean and finishes. Authentication
 * callbacks are registered in onClick, onResume and the initialize callback, and removed in
 * onPause and onDestroy.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.MeetingFuncationRouterBean;
import cn.cu.cloud.anylink.utils.DialogUtils;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class LoginActivity  extends BaseActivity implements ZoomSDKInitializeListener, ZoomSDKAuthenticationListener,
        View.OnClickListener {

    private EditText mEdtUserName, mEdtPassord;
    private Button mLoginBtn;
    private int mColor;
    /**
     * Built on each login tap and passed to MeetingFunctionActivity when login succeeds; it stays
     * null until the first tap.
     */
    private MeetingFuncationRouterBean meetingFuncationRouterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.cu_layout_login);
        initView();
        this.setToolBar(R.id.handler_tb);

        this.setBackArrow();
        // mColor here is the value assigned in setStatusBar.
        this.setToolBarColor(mColor);

        StatusBarUtil.setColor(LoginActivity.this,mColor, 0);
    }

    public void initView() {
        mEdtUserName = findViewById(R.id.login_phoneNumber_edit);
        mEdtPassord = findViewById(R.id.login_password_edit);
        mLoginBtn = findViewById(R.id.login_button);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // The field texts are captured here for the bean, but the login call later reads
                // the fields again, so it sends whatever they hold when the initialize callback
                // runs.
                String thirdName = mEdtUserName.getText().toString();
                String third_token = mEdtPassord.getText().toString();
                mZoomSDK = ZoomSDK.getInstance();
                LogUtils.e("MYTAG"," mZoomSDK.initialize");

                String domain = PreferencesUtils.getShareStringData("domain");
                String secret = PreferencesUtils.getShareStringData("api_secret");
                String key = PreferencesUtils.getShareStringData("api_key");
                // If any of the three stored values is null or empty, the SDK is initialized with
                // the fixed key, secret and domain instead.
                if(domain==null||key==null||secret==null||domain.equals("")||secret.equals("")||key.equals("")){
                    mZoomSDK.initialize(this, "YOUR_ZOOM_APP_KEY", "YOUR_ZOOM_APP_SECRET", "https://zoom.com.cn", this);
                }else{
                    mZoomSDK.initialize(this,key,secret,domain,this);
                }
                //Turn this on will block/hide full phone number for users that claim host with their host key
                //启动该功能后，用户输入主持人密码申请主持人后，其他用户不能看到完整的用户电话号码。
                if (mZoomSDK.getMeetingSettingsHelper() != null) {
                    mZoomSDK.getMeetingSettingsHelper().setHideFullPhoneNumber4PureCallinUser(true);
                    mZoomSDK.getMeetingSettingsHelper().setClaimHostWithHostKeyActionEnabled(true);
                }
                // Registered here so a login result can still arrive when onResume skipped
                // registration because the SDK was not yet initialized.
                mZoomSDK.addAuthenticationListener(this);
                meetingFuncationRouterBean = new MeetingFuncationRouterBean();
                // The real name is fixed to "test"; the name and token carry the field values into
                // the bean.
                meetingFuncationRouterBean.setRealName("test");
                meetingFuncationRouterBean.setThird_name(thirdName);
                meetingFuncationRouterBean.setThird_token(third_token);
                break;
        }
    }


    /**
     * OnZoomSDKInitializeListener包含的回调函数，该回调函数返回的初始化结果
     *
     * @param errorCode 错误码
     * @param internalErrorCode 内部错误码
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        LogUtils.e("MYTAG","onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // Only codes 6, 8, 1 and 101 show a toast and an error dialog, each with the code
        // appended; any other nonzero code is only logged above.
        if (errorCode != 0) {
            if (errorCode == 6) {
                this.toast(getResources().getString(R.string.cu_error_wrongparamters) + ":" + errorCode);
                DialogUtils.getInstance().createErrorDialog(this, getResources().getString(R.string.cu_error_wrongparamters) + ":" + errorCode).show();
            } else if (errorCode == 8) {
                this.toast(getResources().getString(R.string.cu_error_client_incompatible) + ":" + errorCode);
                DialogUtils.getInstance().createErrorDialog(this, getResources().getString(R.string.cu_error_client_incompatible) + ":" + errorCode).show();
            } else if (errorCode == 1) {
                this.toast(getResources().getString(R.string.cu_error_null_pointer) + ":" + errorCode);
                DialogUtils.getInstance().createErrorDialog(this, getResources().getString(R.string.cu_error_null_pointer) + ":" + errorCode).show();
            } else if (errorCode == 101) {
                this.toast(getResources().getString(R.string.cu_error_invalid_status) + ":" + errorCode);
                DialogUtils.getInstance().createErrorDialog(this, getResources().getString(R.string.cu_error_invalid_status) + ":" + errorCode).show();
            }
        } else {
            mZoomSDK = ZoomSDK.getInstance();
            // Login starts with the current field contents, and its outcome arrives in
            // onZoomSDKLoginResult.
            mZoomSDK.loginWithZoom(mEdtUserName.getText().toString(), mEdtPassord.getText().toString());
            // The listener is added again only when tryAutoLoginZoom returns 0.
            if (mZoomSDK.tryAutoLoginZoom() == 0) {
                mZoomSDK.addAuthenticationListener(this);
            }
        }
    }

    /**
     * Set on each login tap and again when initialization succeeds.
     */
    ZoomSDK mZoomSDK;

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Re-registers when the screen returns, but only once the SDK is initialized; together
        // with onPause this limits callbacks to the visible activity.
        if (zoomSDK.isInitialized()) {
            zoomSDK.addAuthenticationListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            zoomSDK.removeAuthenticationListener(this);
        }
    }

    @Override
    public void onZoomSDKLoginResult(long result) {
        // A code of 0 means success. The activity finishes after starting MeetingFunctionActivity,
        // so Back does not return to the login screen.
        if (result == 0L) {
            /**
             * 登录成功，进入主界面
             */
            Toast.makeText(this, "成功登录", Toast.LENGTH_SHORT).show();
            // The auto-login flag is stored as true before the next screen opens with the bean
            // from the latest login tap.
            PreferencesUtils.setShareBooleanData("is_autologin", true);
            startActivity(new Intent(LoginActivity.this, MeetingFunctionActivity.class)
                    .putExtra(MeetingFunctionActivity.EXTRA_ROUTER_BEAN, meetingFuncationRouterBean));
            finish();

        } else {
            /**
             * 登录失败
             */
            Toast.makeText(this, "登录失败的结果代码 = " + result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onZoomIdentityExpired() {

    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        // A result of 0 takes the first branch; any other value is shown in a toast together with
        // its code.
        if (result == 0L) {
            /**
             *成功登出
             */
            Toast.makeText(this, "成功登录", Toast.LENGTH_SHORT).show();
        } else {
            /**
             * 登出失败
             */
            Toast.makeText(this, "登录失败的结果代码 = " + result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Removed without the isInitialized check that onPause makes.
        zoomSDK.removeAuthenticationListener(this);
    }

    @Override
    protected void setStatusBar() {
        // Assigns mColor, which onCreate uses for the toolbar and the status bar.
        mColor= getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(LoginActivity.this,mColor);
    }
}
