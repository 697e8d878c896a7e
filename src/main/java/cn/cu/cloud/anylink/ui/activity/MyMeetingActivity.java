/*
 * Customizes the Zoom SDK meeting screen. It supplies its own layout, labels the meeting with a
 * prefixed meeting number, renames the local participant from the stored "real_name" preference
 * once joined, and lets the user shrink the meeting to a floating window. On create and on each
 * resume it broadcasts a background action. When the float button succeeds, it starts
 * FloatService, broadcasts a foreground action and finishes. The FloatWindowManager callback
 * suspensionOn re-enters onClick, so the overlay-permission check runs again after the permission
 * flow.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.ExitManager;
import cn.cu.cloud.anylink.permission.FloatWindowManager;
import cn.cu.cloud.anylink.service.FloatService;
import cn.cu.cloud.anylink.utils.CommonUtils;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import com.zipow.videobox.PListActivity;

import java.util.Locale;

import us.zoom.androidlib.util.LanguageUtil;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ZoomSDK;

public class MyMeetingActivity extends MeetingActivity implements FloatWindowManager.FloatWindowConfirmResult{

	private static final int OVERLAY_PERMISSION_REQ_CODE = 1;
	private ImageView cu_float_gone_img;
	private TextView txtSharingTitle;
	/**
	 * Shared by onCreate and onClick, which both start FloatService with this same intent; it is
	 * created lazily on first use.
	 */
	private Intent mIntent;


	@Override
	protected   void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtils.e("MYTAG", "isForeground:"+ CommonUtils.isForeground(this, MyMeetingActivity.class));
		PreferencesUtils.init(this);
		ExitManager.getInstance().addMeetingActivity(this);
		this.txtSharingTitle = findViewById(R.id.txtSharingTitle);
		cu_float_gone_img = findViewById(R.id.cu_float_gone_img);
		// The float button uses the activity as its listener, so its clicks reach onClick below
		// after the base class has seen them.
		cu_float_gone_img.setOnClickListener(this);
		disableFullScreenMode();
		if(mIntent==null){
			mIntent = new Intent(this, FloatService.class);
		}
		startService(mIntent);
		Intent  intent =new Intent();
		// Sends the background action. onResume sends it again, and the float button sends the
		// foreground action instead.
		intent.setAction("com.jd.oa.App_BACKGROUND");
		this.sendBroadcast(intent);

	}

	@Override
	protected void  onJoinMeetingConfirmed(){
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		PreferencesUtils.init(this);
		InMeetingService inMeetingService = zoomSDK.getInMeetingService();

		if(inMeetingService!=null){
			// The label becomes the meeting_id_str resource followed by the meeting number. It is
			// left unchanged when the service is null.
			super.setCustomizedMeetingId(getResources().getString(R.string.meeting_id_str)+ inMeetingService.getCurrentMeetingNumber());
		}

		// The rename runs 1500 ms after join confirmation, and again every 1500 ms while no user id
		// is assigned and the screen is open. It uses the stored "real_name" preference as the new
		// display name.
		Handler handler = new Handler();
		// new Handler() binds to this thread's looper, which is the main thread in a lifecycle
		// callback, so the task runs on the UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.e("MYTAG", "run");
				ZoomSDK zoomSDK = ZoomSDK.getInstance(); // Get the Zoom SDK instance.

				InMeetingService inMeetingService = zoomSDK.getInMeetingService(); //Get the in meeting service, which allows us to conduct operations once a user has joined a meeting
				if(inMeetingService!=null) {
					LogUtils.e("MYTAG","改名："+PreferencesUtils.getShareStringData("real_name"));
					LogUtils.e("MYTAG","MYUSERID："+inMeetingService.getMyUserID());
					inMeetingService.changeName(PreferencesUtils.getShareStringData("real_name"), inMeetingService.getMyUserID());
				}
				// A user id of -1 counts as not yet assigned. A null service also falls through to
				// the retry branch.
				if(inMeetingService!=null && inMeetingService.getMyUserID()!=-1L){
					LogUtils.e("MYTAG","移除线程");
					handler.removeCallbacks(this);
				} else if (!isFinishing()) {
					handler.postDelayed(this, 1500);
				}
			}
		}, 1500);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		disableFullScreenMode();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LogUtils.e("MYTAG", "isForeground:"+ CommonUtils.isForeground(this, PListActivity.class));
		updateButtonsStatus();
		// Runs on every resume, so a system language change made while the meeting was in the
		// background is applied and stored.
		switchLanguage();
		Intent  intent =new Intent();
		intent.setAction("com.jd.oa.App_BACKGROUND");
		this.sendBroadcast(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onMeetingConnected(){
		LogUtils.e("MYTAG","onMeetingConnected");
		updateButtonsStatus();
	}

	@Override
	protected void onSilentModeChanged(boolean inSilentMode){
		updateButtonsStatus();
	}

	private void updateButtonsStatus()
	{
		if (isMeetingConnected()) {
				isInSilentMode();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back is consumed and turned into the leave-meeting dialog, so it never closes the
		// meeting directly. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	@Override
	public void onBackPressed() {
		LogUtils.e("MYTAG", "onBackPressed");
		super.onBackPressed();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.e("MYTAG", "dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onStartShare()
	{
	}
	@Override
	protected void onStopShare()
	{
	}
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		int id = view.getId();
		if(id == R.id.cu_float_gone_img){
			// Below API 23 the float button does nothing, because the path depends on
			// Settings.canDrawOverlays.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					// Without overlay permission the meeting stays open, and the manager reports
					// the outcome through suspensionOn or suspensionOff.
					FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
					FloatWindowManager.getInstance().setFloatWindowConfirmResult(this);
				}else{
					if(mIntent==null){
						mIntent = new Intent(this, FloatService.class);
					}
					startService(mIntent);
					Intent  intent =new Intent();
					intent.setAction("com.jd.oa.App_FOREGROUND");
					this.sendBroadcast(intent);
					// Finishing hands the meeting over to the floating window, right after the
					// foreground broadcast.
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected int getLayout() {
		return R.layout.cu_meeting_layout;
	}

	@Override
	protected boolean isAlwaysFullScreen() {
		return false;
	}

	@Override
	protected boolean  isSensorOrientationEnabled(){
		return  false;
	}

	/**
	 * 切换语言
	 */
	protected void switchLanguage(){
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();      //获取系统的语言
		Configuration conf = getResources().getConfiguration();   //获取设置对象
		// On API 24 and later, the first entry of the locale list is applied; earlier versions use
		// the single configuration locale. The stored code below always comes from the latter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //7.0或以上版本
			LocaleList localeList = conf.getLocales();
			Locale firstLocale = localeList.get(0);
			LanguageUtil.setAppLocale(this, firstLocale);
		} else {
			LanguageUtil.setAppLocale(this, locale);
		}

		// Only zh and en are recognised, so a code such as fr is stored as en.
		switch (language){
			case "zh":
				LogUtils.e("MYTAG","设置为中文");
				PreferencesUtils.setShareStringData("language","zh");
				break;
			case "en":
				LogUtils.e("MYTAG","设置为英文");
				PreferencesUtils.setShareStringData("language","en");
				break;
			default:
				LogUtils.e("MYTAG","未识别语言，设置为英文");
				PreferencesUtils.setShareStringData("language","en");
				break;
		}

	}

	private void disableFullScreenMode()
	{
	}
	@Override
	public void suspensionOff() {

	}
	@Override
	public void suspensionOn() {
		// Re-runs the float button path, which re-checks overlay permission first.
		onClick(cu_float_gone_img);
	}
}
