/*
 * Shows an alert dialog holding a platform DatePicker and a 24-hour TimePicker, both preset to the
 * current moment. On OK it formats the picked date and time with the caller's pattern and passes
 * the text to the callback; cancel reports nothing.
 */
package cn.cu.cloud.anylink.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.widget.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 滚轮时间选择器
 */
public class WheelPickerUtil {

    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }

    /**
     * 弹出日期 + 时间选择框（初始为当前时间），确定后按 pattern 格式回调选中的时间
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String pattern,
                                        final TimerPickerCallBack callBack) {
        // Inflated with a null parent because AlertDialog.setView attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_picker, null);
        final DatePicker datePicker = view.findViewById(R.id.wheel_picker_date);
        final TimePicker timePicker = view.findViewById(R.id.wheel_picker_time);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so the month passes through
        // unchanged; with the null listener the date is read only when OK is pressed.
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        // A new SimpleDateFormat is built from pattern on each tap; e.g. "HH:mm"
                        // with 9:05 picked yields "09:05".
                        callBack.onTimeSelect(new SimpleDateFormat(pattern).format(calendar.getTime()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
