/*
 * Shows the three functions as a grid and handles an optional link at launch. onCreate first saves
 * names from the login bean into preferences, then route opens a screen chosen by exact match of
 * the intent's data URI, or a web page for http and https links. The web page's result arrives in
 * onActivityResult, which joins the returned meeting under the saved real_name. Both ways of
 * entering a meeting go through getMeetingService, which stops with a toast when the SDK is not
 * initialized.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.MeetingFuncationRouterBean;
import cn.cu.cloud.anylink.config.RouterConstant;
import cn.cu.cloud.anylink.meeting.MeetingUISettingHelper;
import cn.cu.cloud.anylink.ui.adapter.FunctionBlockAdapter;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * 主界面：即时会议、预约会议、加入会议三个功能。Started with a RouterConstant URI as its data, it
 * opens that screen; with any other http(s) URI, it opens WebViewActivity and joins the meeting
 * whose "id" and "pwd" come back.
 */
public class MeetingFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Extra holding the MeetingFuncationRouterBean that LoginActivity builds. */
    public static final String EXTRA_ROUTER_BEAN = "MeetingFuncationRouterBean";
    /**
     * Matched in onActivityResult, so results from other screens are ignored.
     */
    private static final int WEB_VIEW_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_meeting_function);
        this.setTitle(R.string.meeting_function_title);
        GridView gridView = findViewById(R.id.function_grid);
        gridView.setAdapter(new FunctionBlockAdapter(this));
        gridView.setOnItemClickListener(this);

        // Absent when the screen is started without the extra. The previously saved preference
        // values then stay as they were.
        MeetingFuncationRouterBean bean = (MeetingFuncationRouterBean) getIntent().getSerializableExtra(EXTRA_ROUTER_BEAN);
        if (bean != null) {
            PreferencesUtils.setShareStringData("real_name", bean.getRealName());
            // Saved under erp_id from getThird_name. Nothing on this screen reads it back.
            PreferencesUtils.setShareStringData("erp_id", bean.getThird_name());
        }
        route(getIntent().getData());
    }

    /**
     * jdme://joyLink is this screen itself, so it opens nothing.
     */
    private void route(Uri data) {
        // The usual launch has no data URI and routes nothing.
        if (data == null) {
            return;
        }
        // The whole string must equal a constant, so the same link with an added query or a
        // trailing slash falls through to the scheme check.
        String uri = data.toString();
        Class<?> target = null;
        if (RouterConstant.ROUNTER_CONTACTS_URI.equals(uri)) {
            target = ContactsActivity.class;
        } else if (RouterConstant.ROUNTER_INVITE_COLLEAGUES_URI.equals(uri)) {
            target = InviteColleaguesActivity.class;
        } else if (RouterConstant.ROUNTER_SCHEDULE_MEETING_URI.equals(uri)) {
            target = ScheduleMeetingActivity.class;
        } else if (RouterConstant.ROUNTER_CALL_CONTACTS_URI.equals(uri)) {
            target = CallContactsActivity.class;
        } else if (RouterConstant.ROUNTER_SETTING_URI.equals(uri)) {
            target = AutoConfigActivity.class;
        } else if (RouterConstant.ROUNTER_PARTICIPATING_URI.equals(uri)) {
            target = ParticipatingColleaguesActivity.class;
        } else if ("http".equals(data.getScheme()) || "https".equals(data.getScheme())) {
            // Reached only when no constant matched, so target stays null and only the web page
            // opens, waiting for its result.
            startActivityForResult(new Intent(this, WebViewActivity.class).setData(data), WEB_VIEW_REQUEST);
        }
        if (target != null) {
            startActivity(new Intent(this, target));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the grid adapter's item order. Any other position does nothing.
        switch (position) {
            case 0:
                startInstantMeeting();
                break;
            case 1:
                startActivity(new Intent(this, ScheduleMeetingActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, JoinMeetingActivity.class));
                break;
        }
    }

    private void startInstantMeeting() {
        MeetingService meetingService = getMeetingService();
        // Continues only when the SDK is initialized. Otherwise the toast is all the tap produces.
        if (meetingService != null) {
            meetingService.startInstantMeeting(this, MeetingUISettingHelper.getInstantMeetingOptions());
        }
    }

    /**
     * The SDK's meeting service, or null with a toast when the SDK is not initialized.
     */
    private MeetingService getMeetingService() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            toast(getResources().getString(R.string.sdk_init_failed));
            return null;
        }
        return zoomSDK.getMeetingService();
    }

    /**
     * WebViewActivity returns the meeting to join in the "id" and "pwd" extras (js.JsControlFunc).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page or a missing result intent joins nothing.
        if (requestCode != WEB_VIEW_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            JoinMeetingParams params = new JoinMeetingParams();
            // getStringExtra returns null when the page sent no id or pwd. The values go to the
            // SDK unchanged.
            params.meetingNo = data.getStringExtra("id");
            params.password = data.getStringExtra("pwd");
            // Uses the real_name saved in onCreate, or the value from an earlier launch when no
            // bean came with this one.
            params.displayName = PreferencesUtils.getShareStringData("real_name");
            meetingService.joinMeetingWithParams(this, params, MeetingUISettingHelper.getJoinMeetingOptions());
        }
    }

    @Override
    public void onClick(View view) {
    }
}
