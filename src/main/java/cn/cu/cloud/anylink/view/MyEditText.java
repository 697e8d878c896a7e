/*
 * EditText subclass that adds nothing but the two-argument constructor used when inflating from
 * layout XML.
 */
package cn.cu.cloud.anylink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 会议号输入框
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
