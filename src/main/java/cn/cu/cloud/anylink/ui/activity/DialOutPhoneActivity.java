/*
 * BaseActivity subclass that only calls through to BaseActivity.onCreate, sets no layout of its
 * own and has an empty onClick.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.cu.cloud.anylink.base.BaseActivity;

public class DialOutPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

}
