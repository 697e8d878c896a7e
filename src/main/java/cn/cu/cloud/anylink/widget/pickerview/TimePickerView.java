/*
 * Holds only the Type enum naming a time-selection granularity.
 */
package cn.cu.cloud.anylink.widget.pickerview;

/**
 * 时间选择器；Type 为选择的时间粒度（WheelPickerUtil 使用）
 */
public class TimePickerView {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }
}
