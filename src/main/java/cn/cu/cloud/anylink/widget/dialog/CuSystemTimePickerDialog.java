/*
 * Platform TimePickerDialog built with an explicit theme that also keeps the chosen day text given
 * at construction; picked times reach the given OnTimeSetListener.
 */
package cn.cu.cloud.anylink.widget.dialog;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 系统时间选择框；day 为已选的日期（"yyyy-MM-dd HH:mm"），时间由调用者的监听校验
 */
public class CuSystemTimePickerDialog extends TimePickerDialog {
    private String day;

    public CuSystemTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener,
                                    int hourOfDay, int minute, boolean is24HourView, String day) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        this.day = day;
    }
}
