/*
 * Plain Dialog subclass with only a constructor, declaring the confirm and cancel callback
 * interface.
 */
package cn.cu.cloud.anylink.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 时间选择对话框；确定 / 取消通过 TimePickerDialogInterface 回调
 */
public class CuTimePickerDialog extends Dialog {

    public interface TimePickerDialogInterface {
        void positiveListener(int paramCode, int ordinal);

        void negativeListener();
    }

    public CuTimePickerDialog(Context context) {
        super(context);
    }
}
