/*
 * Shows a one-button prompt with a fixed title and message text taken from the "message" extra.
 * Confirm hands this activity to FloatWindowManager to request the floating-window permission or
 * show the window, then closes. The instance is passed to ExitManager.addDialogActivity at
 * creation. Taps outside do not close it, and any activity result delivered to it closes it.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.ExitManager;
import cn.cu.cloud.anylink.permission.FloatWindowManager;

public class DialogUtilsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitManager.getInstance().addDialogActivity(this);
        // The permission is asked for when the confirm button is tapped.
        setContentView(R.layout.dialog_utils_layout);
        initView();



    }
    /**
     * Hiding the second button leaves confirm as the only way to close the prompt other than an
     * activity result or back navigation.
     */
    private void initView(){
        //设置点击外部不消失
        this.setFinishOnTouchOutside(false);
        String message=getIntent().getStringExtra("message");
        Button confim= findViewById(R.id.dialog_ensure);
        confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请权限或显示悬浮窗
                FloatWindowManager.getInstance().applyOrShowActivityFloatWindow(DialogUtilsActivity.this);
                //关闭当前界面
                DialogUtilsActivity.this.finish();
            }
        });
        Button dismiss= findViewById(R.id.dialog_ensure2);
        dismiss.setVisibility(View.GONE);

        TextView title= findViewById(R.id.title);
        title.setText("友情提示");

        TextView content= findViewById(R.id.message);
        // A null or empty message keeps the text defined in the layout.
        if(message!=null&&!message.equals("")){
            content.setText(message);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for every request and result code, including a cancelled result.
        finish();
    }
}
