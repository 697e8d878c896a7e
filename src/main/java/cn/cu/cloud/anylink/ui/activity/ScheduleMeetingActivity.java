/*
 * Lets the user fill in a meeting form (topic, start day and time, duration, repeat, password,
 * participants) and schedules it, first by posting the form to the app's server and then, when the
 * meeting SDK is initialized, through its PreMeetingService. initData fills the menus and
 * defaults, and the view handlers keep the form fields mDayStr, mFormDuration, mFormRType and
 * mFormType current. onResume rebuilds the participant grid from the TreeData rows in the local
 * database each time the screen is shown. The toolbar's finish item drives submission in
 * HandlerMenuClickListener, which validates the form, posts it and waits for onSuccess or
 * onFailure, with isPostRequest blocking a second post meanwhile. The SDK's schedule result
 * reaches the same inner listener, which copies the meeting number and then the invitation text to
 * the clipboard and closes the screen.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.MettingSpinnerBean;
import cn.cu.cloud.anylink.bean.ScheduleMeetingForm;
import cn.cu.cloud.anylink.bean.TimeZoneBean;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.config.CuUrls;
import cn.cu.cloud.anylink.handler.RequestHandler;
import cn.cu.cloud.anylink.net.WNHttpEngine;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;
import cn.cu.cloud.anylink.ui.adapter.CUSpinnerAdapter;
import cn.cu.cloud.anylink.ui.adapter.CuParticipantsAdapter;
import cn.cu.cloud.anylink.utils.GsonUtil;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import cn.cu.cloud.anylink.utils.RepeatOnclickUtils;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;
import cn.cu.cloud.anylink.utils.TimeUtils;
import cn.cu.cloud.anylink.utils.TimeZoneAnalyzeUtils;
import cn.cu.cloud.anylink.utils.WheelPickerUtil;
import cn.cu.cloud.anylink.widget.dialog.CuSystemTimePickerDialog;
import cn.cu.cloud.anylink.widget.dialog.CuTimePickerDialog;
import cn.cu.cloud.anylink.widget.pickerview.TimePickerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MobileRTCDialinCountry;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.PreMeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

/**
 * Acts as its own click, text, grid, participant-adapter, network and PreMeetingService listener,
 * so the callbacks below are entered from those sources; the finish-button flow itself lives in
 * HandlerMenuClickListener.
 */
public class ScheduleMeetingActivity extends BaseActivity implements PreMeetingServiceListener,
        View.OnClickListener, INetTasksListener, CuTimePickerDialog.TimePickerDialogInterface,
        AdapterView.OnItemClickListener, CuParticipantsAdapter.UserItemEvent, TextWatcher {

    // 弹出时间选择器
    private LinearLayout metting_start_day_layout;
    private LinearLayout metting_start_time_layout;
    // 时间选取器展示
    private TextView metting_start_day_tv;
    private TextView metting_start_time_tv;

    // 修改起始时间Start
    private LinearLayout mettingStartItem;
    // 选择会议时长Start
    private LinearLayout mettingDurationItem;
    // 选择会议是否重复Start
    private LinearLayout mettingRepeatItem;
    // 参会人
    private LinearLayout mettingParticipantItem;
    // 会议密码
    private LinearLayout mettingPasswordItem;
    private EditText mettingPasswordEt;
    // 选择会议类型Start
    private LinearLayout mettingTypeItem;
    // 时区
    private LinearLayout mettingTimeZoneItem;

    /**
     * A single Spinner shared by the duration, repeat and type menus; each menu click swaps its
     * adapter and listener before opening it.
     */
    private Spinner mSpinner;
    private EditText mEdtTopic;

    // 展示选取的项目TextView
    private TextView mettingDurationTv;
    private TextView mettingRepeatTv;
    private TextView mettingParticipantTv;
    private TextView mettingTypeTv;
    private TextView mettingTimeZoneTv;

    // 时区
    private ArrayList<TimeZoneBean> mTimeZoneBeanList;

    // 数据
    private ArrayList<MettingSpinnerBean> mDurationList;
    private ArrayList<MettingSpinnerBean> mRepeatList;
    private ArrayList<MettingSpinnerBean> mConferenceTypeList;

    // 表单参数
    private Integer mFormDuration = null;
    /**
     * Set to its default in initData; none of the handlers below change it.
     */
    private String mFormTimeZone = null;
    /**
     * 2 when the meeting does not repeat and 3 when it does; only the repeat menu switches it.
     */
    private Integer mFormType = null;
    /**
     * Repeat code sent as rType and passed to the SDK's setRepeatType: 0 none, 1 daily, 2 weekly,
     * 4 monthly.
     */
    private Integer mFormRType = null;
    private String mFormPassword = null;

    private CUSpinnerAdapter mSpinnerAdapter;

    //主题颜色
    private int mColor;
    //标题
    private TextView cu_reservation_title_tv;
    //参与者grid
    private GridView cu_grid_view;
    private CuParticipantsAdapter mCuParticipantsAdapter;
    //写入DB
    private SQLiteUtils sql;
    private SQLiteDatabase db;
    //查询所有用户数据
    List<TreeData> dbList;
    //参与者
    private List<TreeData> mParticipantList = new ArrayList<>();
    //清除主题
    private ImageView cu_topic_clear_img;

    /**
     * Set around each programmatic setCurrentMinute so the onTimeChanged call it triggers returns
     * without snapping again.
     */
    private boolean mIgnoreEvent = false;

    /**
     * Device default time-zone id, read in initData and given to the SDK meeting item.
     */
    private String mTimeZoneId;

    /**
     * True while no create-meeting post is pending; the finish handler clears it after posting,
     * and onSuccess or onFailure set it back.
     */
    boolean isPostRequest = true;
    /**
     * Step in minutes that the time picker listener snaps to.
     */
    private static final int TIME_PICKER_INTERVAL = 5;

    /**
     * Filled in initData from currentCalendar; currentMinute is read after the five-minute shift,
     * the others before it.
     */
    int year, month, day, currentHour, currentMinute ; //初始化时间
    SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the default start and, after the time dialog, the chosen hour and minute; the time
     * dialog opens at its hour and minute.
     */
    Calendar currentCalendar =Calendar.getInstance();
    /**
     * Stays null unless the SDK was initialized during onCreate; the finish handler then skips SDK
     * scheduling.
     */
    private PreMeetingService mPreMeetingService = null;
    /**
     * mDayStr holds the start as "yyyy-MM-dd HH:mm" with no weekday, the form that TimeUtils
     * parses on submit; mTimeStr holds only "HH:mm" from the time dialog.
     */
    private String mDayStr, mTimeStr;
    /**
     * Dial-in countries read from the SDK account service in onCreate and set on the SDK meeting
     * item.
     */
    MobileRTCDialinCountry mCountry;

    /**
     * Read once in initData to prefill the topic; a value set after onCreate has no effect.
     */
    public String realName;

    /**
     * Snaps picker minutes to five-minute steps and, for today, pulls a choice less than five
     * minutes away forward to a later slot.
     */
    private TimePicker.OnTimeChangedListener mTimePickerListener = new TimePicker.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

            // The today-branch runs only when the day of mDayStr is today's date formatted with
            // DATE_FORMAT_DAY. Any other day gets the plain 5-minute snapping.
            if (mDayStr.startsWith(TimeUtils.getTime(new Date().getTime(), DATE_FORMAT_DAY))) {

                // The local year, month, day and hour below shadow the activity's fields of the
                // same names.
                Calendar calendarPicked = Calendar.getInstance();
                Calendar calendarCurrent = Calendar.getInstance();
                //当前系统时间
                Date date = new Date();
                calendarCurrent.setTime(date);
                int year = calendarCurrent.get(Calendar.YEAR); //获取年份
                int month = calendarCurrent.get(Calendar.MONTH) + 1; //获取月份
                int day = calendarCurrent.get(Calendar.DAY_OF_MONTH);//获取日
                int hour = calendarCurrent.get(Calendar.HOUR_OF_DAY);//获取时
                int nowMinute = calendarCurrent.get(Calendar.MINUTE);//分
                //当前选择时间
                calendarPicked.set(year, month, day, hourOfDay, minute);
                // Both calendars get the same year, month and day, so the minute difference below
                // compares only the picked time of day with now. Example: now 10:02 and picked
                // 10:05 differ by 3, which takes the rounding branch.
                calendarCurrent.set(year, month, day, hour, nowMinute);
                //选择时间距离当前时间小于5分钟时，分钟向上取整到10的倍数再加5
                if (((calendarPicked.getTimeInMillis()/(1000*60) - calendarCurrent.getTimeInMillis()/(1000*60))) < 5){

                    // Here minute is the picked minute. Above 50 the picker jumps to the next hour
                    // at :05; otherwise it stays on the current hour with the current minute
                    // rounded up to a multiple of ten, plus five.
                    if (minute > 50) {
                        hour++;
                        view.setCurrentHour(hour);
                        view.setCurrentMinute(5);

                    } else {

                        view.setCurrentHour(hour);
                        // Example: nowMinute 23 gives 2.3, ceiling 3, times 10 is 30, so 35 is
                        // set; nowMinute 40 stays 40 and gives 45.
                        double roundedUp = Math.ceil( (nowMinute + 0.0)  / 10) * 10;
                        BigDecimal roundedUpDecimal = new BigDecimal(roundedUp);
                        // The value is already whole, so this step only turns the double into an
                        // int.
                        int roundedMinute = roundedUpDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                        view.setCurrentMinute( 5+ roundedMinute );
                    }


                }else {
                    // setCurrentMinute below calls this listener again; the flag makes that nested
                    // call return at once so the snapped value stands.
                    if (mIgnoreEvent)
                        return;

                    if (minute % TIME_PICKER_INTERVAL != 0) {
                        int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
                        // A value one above a multiple of five counts as a step up and goes to the
                        // next multiple; any other off-step value drops to the multiple below.
                        // Example: 31 becomes 35, 34 becomes 30, and 56 becomes 60, then 0.
                        minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
                        if (minute == 60)
                            minute = 0;
                        mIgnoreEvent = true;
                        view.setCurrentMinute(minute);
                        mIgnoreEvent = false;

                    }

                }
            } else {

                // Same five-minute snapping as above, used for any start day other than today.
                if (mIgnoreEvent)
                    return;

                if (minute % TIME_PICKER_INTERVAL != 0) {
                    int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
                    minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
                    if (minute == 60)
                        minute = 0;
                    mIgnoreEvent = true;
                    view.setCurrentMinute(minute);
                    mIgnoreEvent = false;

                }

            }

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The writable database is opened once here and kept in db for the reads in onResume.
        sql = SQLiteUtils.getInstance(this);
        db = sql.getWritableDatabase();
        setContentLayout(R.layout.cu_reservation_layout);
        setToolBar(R.id.handler_tb);
        setToolBarMenuOnclick(new HandlerMenuClickListener());
        setBackArrow();
        setToolBarColor(mColor);
        StatusBarUtil.setColor(this, mColor,0);

        mSpinner = findViewById(R.id.cu_spinner);
        mEdtTopic = findViewById(R.id.edtTopic);
        mEdtTopic.addTextChangedListener(this);
        mettingPasswordEt = findViewById(R.id.metting_password_et);
        //清空会议主题
        cu_topic_clear_img = findViewById(R.id.cu_topic_clear_img);

        mettingStartItem = findViewById(R.id.metting_start_item);
        mettingDurationItem = findViewById(R.id.metting_duration_item);
        mettingRepeatItem = findViewById(R.id.metting_repeat_item);
        mettingParticipantItem = findViewById(R.id.metting_participant_item);
        mettingPasswordItem = findViewById(R.id.metting_password_item);
        mettingTypeItem = findViewById(R.id.metting_type_item);
        mettingTimeZoneItem = findViewById(R.id.metting_time_zone_item);

        metting_start_day_layout = findViewById(R.id.metting_start_day_layout);
        metting_start_time_layout = findViewById(R.id.metting_start_time_layout);

        metting_start_day_tv = findViewById(R.id.metting_start_day_tv);
        metting_start_time_tv = findViewById(R.id.metting_start_time_tv);

        metting_start_day_layout.setOnClickListener(this);
        metting_start_time_layout.setOnClickListener(this);

        mettingStartItem.setOnClickListener(this);
        mettingDurationItem.setOnClickListener(this);
        mettingRepeatItem.setOnClickListener(this);
        mettingParticipantItem.setOnClickListener(this);
        mettingPasswordItem.setOnClickListener(this);
        mettingTypeItem.setOnClickListener(this);
        mettingTimeZoneItem.setOnClickListener(this);
        cu_topic_clear_img.setOnClickListener(this);
        mettingDurationTv = findViewById(R.id.metting_duration_tv);
        mettingRepeatTv = findViewById(R.id.metting_repeat_tv);
        mettingParticipantTv = findViewById(R.id.metting_participant_tv);
        mettingTypeTv = findViewById(R.id.metting_type_tv);
        mettingTimeZoneTv = findViewById(R.id.metting_time_zone_tv);
        //参与者
        cu_reservation_title_tv = findViewById(R.id.cu_reservation_title_tv);
        cu_grid_view = findViewById(R.id.cu_grid_view);
        cu_grid_view.setOnItemClickListener(this);

        // initData uses the password field, grid, title and start-day label, so it must run after
        // the findViewById calls above.
        initData();

        ZoomSDK zoomSdk = ZoomSDK.getInstance();

        // With the SDK not initialized, mPreMeetingService and mCountry stay null and a submit
        // only posts to the server.
        if (zoomSdk.isInitialized()) {
            mPreMeetingService = zoomSdk.getPreMeetingService();
            mCountry = zoomSdk.getAccountService().getAvailableDialInCountry();

        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    //文本改变监听
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The clear icon shows while the topic holds any text and hides when it is empty.
        if (charSequence.toString().length() > 0) {
            cu_topic_clear_img.setVisibility(View.VISIBLE);
        } else if (charSequence.toString().length() == 0) {
            cu_topic_clear_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.literal_toolbar_menu, menu);
        // Recolours the finish item's title by spanning the whole text with the top-bar text
        // colour.
        MenuItem finishItem = menu.findItem(R.id.action_finsh);
        SpannableString s = new SpannableString(finishItem.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jd_topbar_text_color)), 0, s.length(), 0);
        finishItem.setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Read before anything else so the SDK item gets the device's zone, independent of the
        // time-zone menu.
        mTimeZoneId = TimeZone.getDefault().getID();

        // initialize duration menu
        mDurationList = new ArrayList<>();
        // Labels are chosen by the stored "language" preference; with any value other than zh or
        // en this list stays empty and the duration menu shows nothing.
        if (PreferencesUtils.getShareStringData("language").equals("zh")) {
            mDurationList.add(new MettingSpinnerBean(30, "30分钟"));
            mDurationList.add(new MettingSpinnerBean(60, "1小时"));
            mDurationList.add(new MettingSpinnerBean(90, "1.5小时"));
            mDurationList.add(new MettingSpinnerBean(120, "2小时"));
        }
        if (PreferencesUtils.getShareStringData("language").equals("en")) {
            mDurationList.add(new MettingSpinnerBean(30, "30 minutes"));
            mDurationList.add(new MettingSpinnerBean(60, "1 hour"));
            mDurationList.add(new MettingSpinnerBean(90, "1.5 hours"));
            mDurationList.add(new MettingSpinnerBean(120, "2 hours"));
        }


        // initialize repeat menu
        mRepeatList = new ArrayList<>();
        // The ids are repeat codes, not positions: 0, 1, 2 and 4, so position 3 carries code 4.
        if (PreferencesUtils.getShareStringData("language").equals("zh")) {
            mRepeatList.add(new MettingSpinnerBean(0, "无"));
            mRepeatList.add(new MettingSpinnerBean(1, "每天"));
            mRepeatList.add(new MettingSpinnerBean(2, "每周"));
            mRepeatList.add(new MettingSpinnerBean(4, "每月"));
        }
        if (PreferencesUtils.getShareStringData("language").equals("en")) {
            mRepeatList.add(new MettingSpinnerBean(0, "Don't repeat"));
            mRepeatList.add(new MettingSpinnerBean(1, "every day"));
            mRepeatList.add(new MettingSpinnerBean(2, "weekly"));
            mRepeatList.add(new MettingSpinnerBean(4, "monthly"));
        }


        //时区数据
        mTimeZoneBeanList = TimeZoneAnalyzeUtils.getInstance(this).getdata();

        //会议类型数据
        mConferenceTypeList = new ArrayList<>();

        // This menu only changes its label; its ids are never copied into mFormType.
        mConferenceTypeList.add(new MettingSpinnerBean(0, "内部会议"));
        mConferenceTypeList.add(new MettingSpinnerBean(1, "外部会议"));

        // 表单参数默认值
        mFormDuration = 60;
        mFormTimeZone = "Aisa/Shanghai"; // 亚洲/上海 中国北京时间
        // Defaults to a one-off meeting with 60 minutes and no repeat until the menus change them.
        mFormType = 2;
        mFormRType = 0;
        mFormPassword = mettingPasswordEt.getText().toString();

        // Prefills the topic as the name plus a fixed suffix only when realName is non-empty at
        // this point.
        if (realName != null && !realName.equals("")) {
            mEdtTopic.setText(realName + "的会议");
        }
        //更新参与者
        mParticipantList.clear();

        // Starts with an empty list; onResume right after creation replaces this adapter with one
        // built from the database.
        mCuParticipantsAdapter = new CuParticipantsAdapter(this, mParticipantList);
        cu_grid_view.setAdapter(mCuParticipantsAdapter);
        mCuParticipantsAdapter.setUserItemEvent(this);

        if (PreferencesUtils.getShareStringData("language").equals("zh")) {
            cu_reservation_title_tv.setText("参与者（已选0人）");
        }
        if (PreferencesUtils.getShareStringData("language").equals("en")) {
            cu_reservation_title_tv.setText("participant （ 0 people selected）");
        }

        // The start defaults to now plus five minutes, so the submit check is already met without
        // touching the pickers.
        currentCalendar.setTime(new Date());
        year = currentCalendar.get(Calendar.YEAR); //获取年份
        month = currentCalendar.get(Calendar.MONTH) + 1; //获取月份
        day = currentCalendar.get(Calendar.DAY_OF_MONTH);//获取日
        currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);//获取时
        //时间向后推五分钟
        currentCalendar.add(Calendar.MINUTE, 5);

        // Read after the shift. Example: at 10:57 currentHour is 10, the calendar moves to 11:02
        // and currentMinute is 2.
        currentMinute = currentCalendar.get(Calendar.MINUTE);

        SimpleDateFormat startSimpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = startSimpleDate.format(currentCalendar.getTime());
        boolean isZh = getResources().getConfiguration().locale.getLanguage().equals("zh");
        String week = TimeUtils.getWeekOfDate(new Date(TimeUtils.getLongMinTime(dateStr)), isZh);
        // The label inserts the weekday after the day as "yyyy-MM-dd <week> HH:mm", while mDayStr
        // keeps the plain string for parsing.
        metting_start_day_tv.setText(dateStr.replace(" ", " " + week + " "));
        mDayStr = dateStr;
    }

    /**
     * Each id is tested with a separate if, so one click runs at most one branch. The start,
     * participant, password and time-zone items are wired here but no branch acts on them.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        //清空会议主题
        if (v.getId() == R.id.cu_topic_clear_img) {
            mEdtTopic.setText("");
        }

        if (v.getId() == R.id.btnSchedule) {
            onClickSchedule();
        }

        if (v.getId() == R.id.metting_start_time_layout) {
            // The dialog opens at currentCalendar's hour and minute and also receives mDayStr.
            CuSystemTimePickerDialog startTimePickerDialog = new CuSystemTimePickerDialog(this, R.style.MyDatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                @SuppressLint("NewApi")
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                    // The snapping listener is attached here, to the picker handed back in
                    // onTimeSet.
                    timePicker.setOnTimeChangedListener(mTimePickerListener);

                    StringBuffer timeString = new StringBuffer();
                    StringBuffer formMettingStart = new StringBuffer();
                    // Hours above 12 get the afternoon prefix with no padding; 0 to 12 get the
                    // morning prefix with zero padding. Example: 14:05 shows "下午14:05", 9:30 shows
                    // "上午09:30", and 12:00 falls in the morning branch.
                    if (hourOfDay > 12) {
                        timeString.append("下午");
                        timeString.append(hourOfDay);
                        formMettingStart.append(hourOfDay);
                        if (minute < 10) {
                            timeString.append(":0" + minute);
                            formMettingStart.append(":0" + minute);
                        } else {
                            timeString.append(":" + minute);
                            formMettingStart.append(":" + minute);
                        }

                    } else {
                        timeString.append("上午");
                        if (hourOfDay < 10) {
                            timeString.append("0" + hourOfDay);
                            formMettingStart.append("0" + hourOfDay);
                        } else {
                            timeString.append(hourOfDay);
                            formMettingStart.append(hourOfDay);
                        }

                        if (minute < 10) {
                            timeString.append(":0" + minute);
                            formMettingStart.append(":0" + minute);
                        } else {
                            timeString.append(":" + minute);
                            formMettingStart.append(":" + minute);
                        }

                    }
                    metting_start_time_tv.setText(timeString.toString());
                    mTimeStr = formMettingStart.toString();
                    // The picked time replaces the time of mDayStr, its day kept, and the start-day
                    // label shows it. Only hour and minute change, so reopening the dialog starts
                    // at the last choice.
                    mDayStr = mDayStr.substring(0, 11) + mTimeStr;
                    metting_start_day_tv.setText(mDayStr.replace(" ", " " + TimeUtils.getWeekOfDate(new Date(TimeUtils.getLongMinTime(mDayStr)), getResources().getConfiguration().locale.getLanguage().equals("zh")) + " "));
                    currentCalendar.set(currentCalendar.get(Calendar.YEAR),currentCalendar. get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                }
            }, currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE), false, mDayStr);

            startTimePickerDialog.show();
        }

        if (v.getId() == R.id.metting_start_day_layout) {
            final boolean isZh = getResources().getConfiguration().locale.getLanguage().equals("zh");
            // The wheel picker returns a full "yyyy-MM-dd HH:mm" string that replaces mDayStr,
            // time included.
            WheelPickerUtil.alertTimerPicker(ScheduleMeetingActivity.this, TimePickerView.Type.MONTH_DAY_HOUR_MIN, "yyyy-MM-dd HH:mm",
                new WheelPickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        String week = TimeUtils.getWeekOfDate(new Date(TimeUtils.getLongMinTime(time)), isZh);
                        metting_start_day_tv.setText(time.replace(" "," " + week + " "));
                        // currentCalendar is not updated here, so the time dialog still opens at
                        // its earlier hour and minute after a wheel choice.
                        mDayStr = time;
                    }
                });
        }

        if (v.getId() == R.id.metting_duration_item) {
            // Swaps in the duration items and a listener that copies the chosen id, in minutes,
            // into mFormDuration.
            mSpinnerAdapter = new CUSpinnerAdapter(this, mDurationList);
            mSpinner.setAdapter(mSpinnerAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    mettingDurationTv.setText(mDurationList.get(position).getName());
                    mFormDuration = mDurationList.get(position).getId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Opens the drop-down at once, so the row itself acts as the menu's trigger.
            mSpinner.performClick();
        }

        if (v.getId() == R.id.metting_repeat_item) {
            mSpinnerAdapter = new CUSpinnerAdapter(this, mRepeatList);
            mSpinner.setAdapter(mSpinnerAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    mettingRepeatTv.setText(mRepeatList.get(position).getName());
                    // mFormRType 重复周期 0 无 1每天 2每周 4每月
                    if (mRepeatList.get(position).getId().equals(0)) {
                        // Choosing no repeat keeps mFormType at 2; any repeat sets 3. Example:
                        // weekly gives mFormRType 2 and mFormType 3.
                        mFormRType = mRepeatList.get(position).getId();
                        mFormType = 2;
                    } else {
                        mFormRType = mRepeatList.get(position).getId();
                        mFormType = 3;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mSpinner.performClick();
        }

        if (v.getId() == R.id.metting_participant_item) {
        }

        if (v.getId() == R.id.metting_password_item) {
        }

        if (v.getId() == R.id.metting_type_item) {
            // Swaps in the two meeting types; selecting one only updates mettingTypeTv.
            mSpinnerAdapter = new CUSpinnerAdapter(this, mConferenceTypeList);
            mSpinner.setAdapter(mSpinnerAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    mettingTypeTv.setText(mConferenceTypeList.get(position).getName());

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mSpinner.performClick();
        }

        if (v.getId() == R.id.metting_time_zone_item) {

        }
    }

    /**
     * Only registers the activity as a PreMeetingService listener; nothing is scheduled here. With
     * the SDK not initialized it does nothing, and with no service it shows a toast and closes.
     */
    private void onClickSchedule() {
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        if (zoomSdk.isInitialized()) {
            PreMeetingService preMeetingService = zoomSdk.getPreMeetingService();
            if (preMeetingService != null) {
                preMeetingService.addListener(this);
            } else {
                Toast.makeText(this, "User not login.", Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
    }

    @Override
    public void onDeleteMeeting(int errorCode) {

    }

    @Override
    public void onAddUser() {
        // Called from the participants adapter; when this screen comes back, onResume rebuilds the
        // grid from the database.
        startActivity(new Intent(this, InviteColleaguesActivity.class));
    }

    @Override
    public void onMinUser() {
        // Also called from the participants adapter, through the same UserItemEvent registration.
        startActivity(new Intent(this, ParticipatingColleaguesActivity.class));
    }

    /**
     * Handles the toolbar finish action and, as its own PreMeetingService listener, the SDK's
     * schedule and list results that follow it.
     */
    class HandlerMenuClickListener implements Toolbar.OnMenuItemClickListener, PreMeetingServiceListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // Proceeds only for the finish item, with no post pending and not on a fast repeat
            // tap. Every path returns false.
            if (menuItem.getItemId() == R.id.action_finsh && isPostRequest && !RepeatOnclickUtils.isFastDoubleClick()) {
                // An empty password is allowed; a non-empty trimmed password must be exactly six
                // characters.
                if (!mettingPasswordEt.getText().toString().trim().equals("") && mettingPasswordEt.getText().toString().trim().length() != 6) {
                    toast(getResources().getString(R.string.cu_set_six_password_hint));
                    return false;
                }
                // A topic of only spaces counts as empty.
                if (mEdtTopic.getText().toString().trim().equals("")){
                    toast(getResources().getString(R.string.conference_cannot_be_empty));
                    return false;
                }
                // Parses mDayStr with the minute format; this and the SDK start time below both
                // depend on mDayStr keeping that shape.
                long time = TimeUtils.getTime(mDayStr, TimeUtils.DATE_FORMAT_MINUTE).getTime();
                // Both times are cut to whole 30-second units before subtracting, so the start
                // must be at least five units, about two and a half minutes, ahead. Example: a
                // start two minutes away differs by about four units and is refused.
                if ((time / (1000 * 30) - TimeUtils.getCurrentTimeInLong() / (1000 * 30)) < 5 ) {
                    toast(getResources().getString(R.string.cu_time_interval_str));
                    return false;
                }

                final ScheduleMeetingForm scheduleMeetingForm = new ScheduleMeetingForm();
                List<ScheduleMeetingForm.AttendeesBean> attendeesBeanList = new ArrayList<>();
                ScheduleMeetingForm.AttendeesBean attendeesBean;
                // dbList holds every TreeData row from the last onResume, so all rows become
                // attendees, not only the nine shown in the grid and regardless of isShowCheck.
                if (dbList != null ) {

                    for (TreeData data : dbList){
                        attendeesBean = new ScheduleMeetingForm.AttendeesBean();
                        attendeesBean.setEmail(data.getEmail());
                        attendeesBean.setIp(data.getIp());
                        attendeesBean.setRealName(data.getReal_name());
                        attendeesBean.setType(data.getType());
                        attendeesBean.setUsername(data.getUsername());
                        attendeesBeanList.add(attendeesBean);
                    }
                }

               scheduleMeetingForm.setAttendees(attendeesBeanList);
                // The stored account id is sent as the form's username.
                String erp_id = PreferencesUtils.getShareStringData("erp_id");
                scheduleMeetingForm.setUsername(erp_id);

                ScheduleMeetingForm.MeetingBean bean = new ScheduleMeetingForm.MeetingBean();
                // Duration in minutes, 60 unless the duration menu changed it.
                bean.setDuration(mFormDuration);
                bean.setPassword(mFormPassword);
                bean.setRType(mFormRType);
                bean.setStartTime(mDayStr);
                // 2 or 3 as set by the repeat menu.
                bean.setType(mFormType);
                // This later call replaces mFormPassword with the field's current text, trimmed as
                // it was checked above.
                bean.setPassword(mettingPasswordEt.getText().toString().trim());
                bean.setTopic(mEdtTopic.getText().toString().trim());
                scheduleMeetingForm.setMeeting(bean);
                // The engine's task listener is set to this activity before each post, so the
                // reply reaches onSuccess or onFailure here.
                WNHttpEngine.InstanceNetEngine().setOnTasksListener(ScheduleMeetingActivity.this);
                try {
                    // The reply comes back through onSuccess as from == 2.
                    WNHttpEngine.InstanceNetEngine().postRequest(ScheduleMeetingActivity.this,
                            RequestHandler.getHandlerInstance().createMeeting(scheduleMeetingForm),
                            CuUrls.CREATE_MEETING_FLAG, CuUrls.CU_BASEURL + CuUrls.CREATE_MEETING_URL);
                    // Cleared only when postRequest returns without throwing; if it throws, the
                    // flag stays true and the user can tap again.
                    isPostRequest = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //SDK未初始化时没有预约服务
                if (mPreMeetingService == null) {
                    // By this point the server post has already been sent; without the SDK service
                    // nothing more happens.
                    return false;
                }
                MeetingItem meetingItem = mPreMeetingService.createScheduleMeetingItem();

                if (mPreMeetingService != null) {
                    meetingItem.setMeetingTopic(bean.getTopic());
                    // The SDK gets the same start as the server, in milliseconds parsed from
                    // mDayStr, and the device zone from initData.
                    meetingItem.setStartTime(TimeUtils.getTime(mDayStr, TimeUtils.DATE_FORMAT_MINUTE).getTime());
                    meetingItem.setDurationInMinutes(bean.getDuration());
                    meetingItem.setPassword(bean.getPassword());
                    meetingItem.setAvailableDialinCountry(mCountry);
                    meetingItem.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY);
                    meetingItem.setUsePmiAsMeetingID(false);
                    meetingItem.setTimeZoneId(mTimeZoneId);
                    meetingItem.setRepeatType(mFormRType);
                }
                ZoomSDK zoomSdk = ZoomSDK.getInstance();

                if (zoomSdk.isInitialized()) {
                    PreMeetingService preMeetingService = zoomSdk.getPreMeetingService();
                    if (preMeetingService != null) {
                        //添加listener
                        preMeetingService.addListener(this);
                        PreMeetingService.ScheduleOrEditMeetingError scheduleOrEditMeetingError = mPreMeetingService.scheduleMeeting(meetingItem);

                        if (scheduleOrEditMeetingError == PreMeetingService.ScheduleOrEditMeetingError.SUCCESS) {
                            LogUtils.e("LLYAG", "SUCCESS");
                        } else {
                            LogUtils.e("LLYAG", scheduleOrEditMeetingError.toString());
                            preMeetingService.removeListener(this);

                        }
                    } else {
                        Toast.makeText(ScheduleMeetingActivity.this, "User not login.", Toast.LENGTH_LONG).show();
                        ScheduleMeetingActivity.this.finish();
                    }
                }
            }

            return false;
        }

        @Override
        public void onListMeeting(int errorCode, List<Long> meetingList) {

            LogUtils.e("onListMeeting, result =" + errorCode);
            ZoomSDK zoomSdk = ZoomSDK.getInstance();

            if (zoomSdk.isInitialized()) {
                PreMeetingService preMeetingService = zoomSdk.getPreMeetingService();
                if (preMeetingService != null) {
                    // Takes the last id in meetingList; an empty list gives null, so nothing is
                    // copied and the screen stays open.
                    MeetingItem meetingItem = meetingList.isEmpty() ? null
                            : preMeetingService.getMeetingItemByUniqueId(meetingList.get(meetingList.size() - 1));
                    if (meetingItem != null) {

                        String emailContent = meetingItem.getInvitationEmailContentWithTime();
                        // Swaps the product name in the invitation text for the app's own meeting
                        // label before copying.
                        emailContent = emailContent.replace("Zoom 会议", "Anylink 会议");
                        LogUtils.e(emailContent);

                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(null, emailContent);
                        // This copy replaces the meeting number put on the clipboard in
                        // onScheduleMeeting.
                        mClipboardManager.setPrimaryClip(mClipData);

                        ScheduleMeetingActivity.this.finish();

                    }
                    // This is the last callback the schedule needs, so the listener goes here.
                    preMeetingService.removeListener(this);
                }
            }
        }

        @Override
        public void onScheduleMeeting(int errorCode, long meetingUniqueId) {
            // errorCode 0 means success: the meeting number is shown and copied, the screen is
            // finished, and listMeeting is requested so onListMeeting can replace the clipboard
            // with the full invitation.
            if (errorCode == 0) {
                Toast.makeText(ScheduleMeetingActivity.this, getResources().getString(R.string.create_conference_num) + meetingUniqueId + "，"+getResources().getString(R.string.invitation_copied_clipboard), Toast.LENGTH_LONG).show();
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, meetingUniqueId + "");
                mClipboardManager.setPrimaryClip(mClipData);
                ScheduleMeetingActivity.this.finish();

                ZoomSDK zoomSdk = ZoomSDK.getInstance();

                if (zoomSdk.isInitialized()) {
                    PreMeetingService preMeetingService = zoomSdk.getPreMeetingService();
                    if (preMeetingService != null) {
                        preMeetingService.listMeeting();
                        //添加listener
                        preMeetingService.addListener(this);
                    } else {
                        ScheduleMeetingActivity.this.finish();
                    }
                }


            } else {
                // On failure the code is shown and this listener is removed, so no onListMeeting
                // follows.
                Toast.makeText(ScheduleMeetingActivity.this, "创建失败结果代码=" + errorCode, Toast.LENGTH_LONG).show();
                ZoomSDK.getInstance().getPreMeetingService().removeListener(this);
            }
        }

        @Override
        public void onUpdateMeeting(int errorCode, long meetingUniqueId) {

        }

        @Override
        public void onDeleteMeeting(int errorCode) {

        }
    }


    @Override
    public void onUpdateMeeting(int errorCode, long meetingUniqueId) {

    }


    /**
     * Reached only when the activity itself is registered through onClickSchedule; it just logs.
     */
    @Override
    public void onListMeeting(int errorCode, List<Long> meetingList) {
        LogUtils.e("onListMeeting, result =" + errorCode);
    }

    /**
     * Also reached only through the activity's own registration; unlike the inner listener it
     * copies nothing to the clipboard.
     */
    @Override
    public void onScheduleMeeting(int errorCode, long meetingUniqueId) {

        if (errorCode == 0) {
            Toast.makeText(ScheduleMeetingActivity.this, getResources().getString(R.string.create_conference_num) + meetingUniqueId + "，"+getResources().getString(R.string.invitation_copied_clipboard), Toast.LENGTH_LONG).show();
            ScheduleMeetingActivity.this.finish();
        } else {
            Toast.makeText(ScheduleMeetingActivity.this, "Schedule failed result code =" + errorCode, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void positiveListener(int paramCode, int ordinal) {
    }

    @Override
    public void negativeListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onTaskStart() {

    }

    /**
     * Sets mColor, which onCreate passes to the toolbar and status bar colours.
     */
    @Override
    protected void setStatusBar() {
        mColor = getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(this, mColor);
    }

    @Override
    public void onLoading(long total, long current) {
        LogUtils.e("MYTAG", "onLoading" + current);
    }

    @Override
    public void onSuccess(Object t, int from) {

        LogUtils.e("MYTAG", t.toString());
        // A body that GsonUtil flags as bad JSON is reported as a failed reservation and returns
        // before the request flag is checked.
        if (GsonUtil.isBadJson(t.toString())){
            toast(getResources().getString(R.string.reservation_failed_str));
            return;

        }
        //预约请求提交
        if (from == CuUrls.CREATE_MEETING_FLAG) {
            try {
                JSONObject jsonObject = new JSONObject(t.toString());
                // optInt gives 0 when "code" is missing or not a number, and that is handled as a
                // failure.
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    isPostRequest = true;
                    // On success every TreeData row is deleted, so the next schedule starts with
                    // no participants, and the flag is reset before finish.
                    SQLiteUtils sqLiteUtils = SQLiteUtils.getInstance(this);
                    //删除当前数据库内全部参与者数据
                    sqLiteUtils.DeleteData(sqLiteUtils.getWritableDatabase(), TreeData.class);
                    toast(getResources().getString(R.string.reservation_success_str));
                    finish();
                } else {
                    // Any code other than 200 re-enables the finish action so the user can retry.
                    isPostRequest = true;
                    toast(getResources().getString(R.string.reservation_failed_str));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFailure(Throwable t, String strMsg, int from) {
        toast(getResources().getString(R.string.reservation_failed_str));
        // Re-enables the finish action after a network failure.
        isPostRequest = true;

    }

    /**
     * Runs on first display and each time the user returns from the invite or participant screens,
     * so the grid follows the TreeData table.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //每次回到当前界面
        if (mParticipantList != null) {
            //清除
            mParticipantList.clear();
        }

        // dbList is replaced here and later turned into attendees by the finish handler.
        dbList = (List) sql.GetAllData(db, TreeData.class);
        LogUtils.e("dbList.size():" + dbList.size());
        if (dbList != null && dbList.size() != 0) {

            // The title counts rows whose isShowCheck is set, which can differ from the number of
            // tiles shown.
            int selectNum = 0;
            if (dbList != null ) {

                for (TreeData data : dbList){
                    if (data.isShowCheck()){
                        selectNum ++;
                    }
                }
            }
            //数据库数据小于9 则直接添加 否则取前九
            if (dbList.size() < 9) {
                // Fewer than nine rows: all are shown, followed by one extra entry whose real_name
                // is "min".
                mParticipantList.addAll(dbList);
                TreeData add = new TreeData();
                add.setReal_name("min");
                mParticipantList.add(add);
            } else {
                // Nine or more rows: only the first nine are shown, each as a new TreeData holding
                // just the real name and email, then a "更多" entry and the "min" entry. Example: 12
                // rows give 9 + 2 = 11 tiles.
                for (int i = 0; i < 9; i++) {
                    TreeData data = new TreeData();

                    if (dbList.get(i).getReal_name() != null) {
                        data.setReal_name(dbList.get(i).getReal_name());
                    }
                    if (dbList.get(i).getEmail() != null) {
                        data.setEmail(dbList.get(i).getEmail());
                    }

                    mParticipantList.add(data);
                }
                //添加更多展示
                TreeData moreEntry = new TreeData();
                moreEntry.setReal_name("更多");
                mParticipantList.add(moreEntry);

                TreeData add = new TreeData();
                add.setReal_name("min");
                mParticipantList.add(add);

            }

            // A new adapter is built on each resume and given this activity as UserItemEvent, so
            // onAddUser and onMinUser keep receiving the grid's events.
            mCuParticipantsAdapter = new CuParticipantsAdapter(ScheduleMeetingActivity.this, mParticipantList);
            mCuParticipantsAdapter.setUserItemEvent(this);
            cu_grid_view.setAdapter(mCuParticipantsAdapter);
            if (PreferencesUtils.getShareStringData("language").equals("zh")) {
                cu_reservation_title_tv.setText("参与者（已选" + selectNum + "人）");
            }
            if (PreferencesUtils.getShareStringData("language").equals("en")) {
                cu_reservation_title_tv.setText("participant （ " + selectNum + " people selected）");
            }
            mCuParticipantsAdapter.notifyDataSetChanged();
        } else {

            //参与者为0 则刷新参与者数据的显示
            if (mCuParticipantsAdapter != null) {
                // With no rows the shared list was cleared above, so notifying the existing
                // adapter empties the grid and the title goes back to zero.
                mCuParticipantsAdapter.notifyDataSetChanged();
                if (PreferencesUtils.getShareStringData("language").equals("zh")) {
                    cu_reservation_title_tv.setText("参与者（已选0人）");
                }
                if (PreferencesUtils.getShareStringData("language").equals("en")) {
                    cu_reservation_title_tv.setText("participant （ 0 people selected）");
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // removeListener is called only when the SDK is initialized and exposes a
        // PreMeetingService.
        super.onDestroy();

        // onClickSchedule registers this activity itself.
        if (ZoomSDK.getInstance().isInitialized() && ZoomSDK.getInstance().getPreMeetingService() != null) {
            ZoomSDK.getInstance().getPreMeetingService().removeListener(this);
        }
    }
}
