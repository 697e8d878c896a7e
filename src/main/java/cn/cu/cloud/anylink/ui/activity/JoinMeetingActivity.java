/*
 * Lets the user join a conference by number and keeps a short history of joined meetings in a
 * local SQLite table. onCreate opens the writable database, wires up the views and registers the
 * activity with the Zoom meeting service. onDestroy removes that registration. The Join button
 * passes the entered number, the display name and the audio/video switches to
 * joinMeetingWithParams. Status callbacks then start or stop KeepNotificationService and, on a
 * successful connect, rewrite the history table with the current meeting first. The dropdown
 * button reads the table back into a popup, from which a number can be copied into the input
 * field.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.HistoryRecordBean;
import cn.cu.cloud.anylink.service.KeepNotificationService;
import cn.cu.cloud.anylink.ui.adapter.HistoryRecordAdapter;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;
import cn.cu.cloud.anylink.view.MyEditText;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * Receives meeting status changes as a MeetingServiceListener, but only while registered between
 * onCreate and onDestroy, and only if the SDK was already initialized when onCreate ran.
 */
public class JoinMeetingActivity extends BaseActivity implements MeetingServiceListener {

    ImageButton btnConfNumberDropdown;
    MyEditText edtConfNumber;
    EditText edtScreenName;

    private Switch chkNoVideo, chkNoAudio;
    Button btnJoin;

    private SQLiteUtils sql;
    private SQLiteDatabase db;
    /**
     * Adapter position of the row last tapped in the open popup, or -1 when no row has been tapped
     * since the popup opened.
     */
    private int selectItem = -1;
    private HistoryRecordAdapter mHistoryRecordAdapter;
    /**
     * Last list read from the history table; it is replaced on each dropdown click and on each
     * qualifying status change, so it is a snapshot rather than a live view of the table.
     */
    private List<HistoryRecordBean> mHistoryRecordList;

    /**
     * Toolbar and status bar color, assigned in setStatusBar from the top-bar color resource.
     */
    private int mColor;

    boolean isExist=false;//判断历史记录中是否已经包含该会议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentLayout(R.layout.cu_join_meeting_layout);
        this.setToolBar(R.id.handler_tb);

        this.setToolBarMenuOnclick(new HandlerMenuClickListener());

        this.setBackArrow();
        // Tints the toolbar, and then the status bar, with the value setStatusBar put in mColor.
        this.setToolBarColor(mColor);

        StatusBarUtil.setColor(JoinMeetingActivity.this,mColor, 0);

        // The toolbar back arrow just finishes the activity.
        this.setToolBarBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sql = SQLiteUtils.getInstance(this);
        db = sql.getWritableDatabase();
        // enableWriteAheadLogging exists only from API 11 on, hence the version check; write-ahead
        // logging lets reads run alongside the writes this activity makes to the same database.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            db.enableWriteAheadLogging();

        // initView must run after the layout is set above, because it looks up views by id.
        initView();

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // The listener is added only if the SDK is already initialized at this point; otherwise
        // this activity gets no status callbacks for its whole lifetime.
        if(zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Unregisters so the meeting service stops calling back into a destroyed activity; this
        // mirrors the guarded registration in onCreate.
        if(zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }
    }

    /**
     * Returns false for every item, so no menu click is consumed here.
     */
    class HandlerMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            return false;
        }
    }

    private void initView() {

        edtConfNumber = findViewById(R.id.edtConfNumber);
        edtScreenName = findViewById(R.id.edtScreenName);

        chkNoVideo = findViewById(R.id.chkNoVideo);
        chkNoAudio = findViewById(R.id.chkNoAudio);

        btnConfNumberDropdown = findViewById(R.id.btnConfNumberDropdown);
        btnJoin = findViewById(R.id.btnJoin);

        // Both buttons use this activity as their listener, so their clicks arrive in onClick,
        // where the view id picks the branch.
        btnConfNumberDropdown.setOnClickListener(this);
        btnJoin.setOnClickListener(this);

        // The Join button's color follows whether a display name is present: blue when the field
        // is non-empty, gray when it is empty. onClick applies the same test to decide whether
        // joining goes ahead.
        edtScreenName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                if (charSequence.toString().length() > 0) {
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.cu_blue_track));
                } else {
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.cu_gray_track));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("输入结束执行该方法", "输入结束");
                if (editable.toString().length() > 0) {
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.cu_blue_track));
                } else {
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.cu_gray_track));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfNumberDropdown:
                // Each dropdown click re-reads every stored record; a null or empty result shows a
                // toast and opens no popup.
                mHistoryRecordList = (List<HistoryRecordBean>) sql.GetAllData(db, HistoryRecordBean.class);
                if (mHistoryRecordList == null || mHistoryRecordList.size() == 0) {
                    mHistoryRecordList = new ArrayList<>();
                    toast(getResources().getString(R.string.no_history_record_str));
                } else {
                    showPopwindow(mHistoryRecordList);
                }
                break;
            case R.id.btnJoin:
                // Join is ignored while the display name is empty, and the password argument is
                // always null from here.
                if (edtScreenName.getText().toString().length() > 0)
                    onClickBtnLoginUserJoin(edtConfNumber.getText().toString(), null);
                break;
        }
    }

    /**
     * Builds a new popup at the bottom of the screen for the given records on each call, and
     * resets the selection to none so a tap made in an earlier popup cannot carry over.
     */
    private void showPopwindow(List<HistoryRecordBean> historyRecordList) {
        View mPopView = null;
        selectItem = -1;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.popwindow_history_record_layout, null);
        final PopupWindow window = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//参数为1：宽度数值  参数为2：高度数值
        // Focusable lets the popup take key and touch focus, so Back closes the popup before it
        // reaches the activity.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
        // The popup is anchored at the bottom of the join layout, spans the full width, and is
        // only as tall as its content.
        window.showAtLocation((View) findViewById(R.id.join_layout), Gravity.BOTTOM, 0, 0);//设置layout所在的父布局

        TextView clearBtn = mPopView.findViewById(R.id.history_recored_clear);
        TextView joinBtn = mPopView.findViewById(R.id.history_recored_join);
        ListView mHistoryRecordListView = mPopView.findViewById(R.id.history_recored_lv);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every history row from the table and then closes the popup; the
                // adapter's list and mHistoryRecordList in memory are left as they were.
                sql.DeleteData(db, HistoryRecordBean.class);
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<HistoryRecordBean> tempList = (List<HistoryRecordBean>) sql.GetAllData(db, HistoryRecordBean.class);
                // selectItem is reset each time the popup opens, so only a row tapped in this popup
                // counts. It is checked against the freshly read list, and that list is indexed by
                // the adapter position.
                if (selectItem == -1||selectItem>=tempList.size()) {//如果没有选中的条目
                    toast(getResources().getString(R.string.select_num_str));
                } else {
                    HistoryRecordBean history = tempList.get(selectItem);
                    edtConfNumber.setText(history.getNum());
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            }
        });

        // The adapter shows the list passed in when the popup opened, not a fresh read.
        mHistoryRecordAdapter = new HistoryRecordAdapter(JoinMeetingActivity.this, historyRecordList);
        mHistoryRecordListView.setAdapter(mHistoryRecordAdapter);
        mHistoryRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Records the tapped position for the join button, and has the adapter highlight
                // that row by redrawing the list.
                selectItem = position;
                mHistoryRecordAdapter.setSelectItem(position);
                mHistoryRecordAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    protected void setStatusBar() {
        // Assigns mColor, which onCreate then uses for the toolbar.
        mColor= getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(this,mColor);
    }
    /**
     * 加入会议
     *
     * @param number 需要加入的会议号码
     * @param psw    会议密码
     */
    public void onClickBtnLoginUserJoin(String number, String psw) {
        // Because of trimming, a number typed as " 123 " is joined as "123", and a number made
        // only of spaces fails the empty check below.
        if (number != null)
            number = number.trim();
        if (psw != null)
            psw = psw.trim();

        String meetingNo = number;
        String password = psw;
        if (meetingNo.length() == 0) {
            Toast.makeText(this, "You need to enter a meeting number/ vanity id which you want to join.", Toast.LENGTH_LONG).show();
            return;
        }

        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        if (!zoomSDK.isInitialized()) {
            Toast.makeText(this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        MeetingService meetingService = zoomSDK.getMeetingService();

        JoinMeetingParams params = new JoinMeetingParams();

        // displayName stays empty unless the screen-name field has text; vanityID is always empty,
        // so the join goes by meetingNo.
        params.displayName = "";
        params.password = password;
        if (edtScreenName.getText() != null && edtScreenName.getText().toString().length() > 0)
            params.displayName = edtScreenName.getText().toString();

        params.meetingNo = meetingNo;
        params.vanityID = "";
        JoinMeetingOptions opts = new JoinMeetingOptions();

        // The two switches map straight onto the SDK's no_audio and no_video flags.
        opts.no_audio = this.chkNoAudio.isChecked();
        opts.no_video = this.chkNoVideo.isChecked();

        // The join runs inside the SDK, and its outcome comes back through onMeetingStatusChanged
        // rather than as a return value.
        meetingService.joinMeetingWithParams(this, params, opts);

    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Log.i("onMeetingEvent", "onMeetingEvent, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode
                + ", internalErrorCode=" + internalErrorCode);

        // A clean disconnect, with both codes 0, stops the notification service that the block
        // below starts.
        if(meetingStatus.equals(MeetingStatus.MEETING_STATUS_DISCONNECTING)&&errorCode==0&&internalErrorCode==0) {
            Intent intent = new Intent(this, KeepNotificationService.class);
            stopService(intent);
        }
        // Any of these three statuses with zero codes runs this block, so one join can pass
        // through it several times. The duplicate check below keeps those passes from adding
        // repeated rows.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING
                || meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING
                || meetingStatus == MeetingStatus.MEETING_STATUS_RECONNECTING) {
            if(errorCode==0&&internalErrorCode==0) {

                LogUtils.e("MYTAG","ACTION_ME_APP_FOREGROUND");
                ZoomSDK zoomSDK = ZoomSDK.getInstance();
                if(!zoomSDK.isInitialized()) {
                    return;
                }

                Intent intent = new Intent(JoinMeetingActivity.this,KeepNotificationService.class);//启动服务
                // From API 26 on, a service started while the app may be in the background has to
                // go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    JoinMeetingActivity.this.startForegroundService(intent);
                } else {
                    startService(intent);
                }

                InMeetingService inMeetingService = zoomSDK.getInMeetingService();

                List<HistoryRecordBean> mSaveList = new ArrayList<>();
                mHistoryRecordList = (List<HistoryRecordBean>) sql.GetAllData(db, HistoryRecordBean.class);
                isExist = false;
                if (mHistoryRecordList != null && mHistoryRecordList.size() > 0){
                    for(HistoryRecordBean bean : mHistoryRecordList){
                        // Meeting numbers are compared as strings, so the number from the SDK is
                        // turned into text the same way it is stored.
                        if (bean.getNum().equals(""+inMeetingService.getCurrentMeetingNumber())){
                            isExist = true;
                        }
                    }
                }
                // A meeting already in the history keeps its place, and its stored topic is not
                // updated.
                if (isExist) return;

                // With no stored rows, the new meeting becomes the only entry.
                if (mHistoryRecordList == null || mHistoryRecordList.size() == 0) {
                    mHistoryRecordList = new ArrayList<>();
                    HistoryRecordBean historyRecordBean = new HistoryRecordBean();
                    historyRecordBean.setNum("" + inMeetingService.getCurrentMeetingNumber());
                    historyRecordBean.setName(inMeetingService.getCurrentMeetingTopic());
                    mSaveList.add(historyRecordBean);
                } else {

                    // New entries go in at index 0. When exactly 10 rows are stored, the last
                    // (oldest) one is dropped first, so 9 old rows plus 1 new row are saved and the
                    // list stays at 10 entries.
                    if (mHistoryRecordList.size() == 10) mHistoryRecordList.remove(9);
                    mSaveList.addAll(mHistoryRecordList);
                    HistoryRecordBean historyRecordBean = new HistoryRecordBean();
                    historyRecordBean.setNum("" + inMeetingService.getCurrentMeetingNumber());
                    historyRecordBean.setName(inMeetingService.getCurrentMeetingTopic());
                    mSaveList.add(0, historyRecordBean);
                }
                // The table is rewritten in full: every row is deleted, then mSaveList is saved in
                // list order, which puts the newest meeting first. For example, with [A, B]
                // stored, joining C saves [C, A, B].
                sql.DeleteData(db, HistoryRecordBean.class);//保存开始,先清除数据库中所有数据
                sql.SavaData(db, mSaveList);
            }
        }
    }
}
