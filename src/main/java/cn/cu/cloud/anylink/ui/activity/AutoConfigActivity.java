/*
 * Lets the user choose between a local default configuration and a server-provided one made of
 * domain, api_key and api_secret, which are kept in preferences. On start the three values are
 * read from preferences, and the server option is preselected only when all of them are non-empty.
 * Switching the radio buttons posts a message to mHandler, which shows or hides the layout for
 * entering a code. The fetch button sends the entered code to the network engine, and onSuccess
 * copies the returned values into the fields. Save then either deletes the three preference keys
 * or writes the fields back before finishing.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.config.CuUrls;
import cn.cu.cloud.anylink.handler.RequestHandler;
import cn.cu.cloud.anylink.net.WNHttpEngine;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：自动登录参数配置界面
 *
 */
public class AutoConfigActivity extends Activity implements INetTasksListener,RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup rg_autoconfig;
    private RadioButton rb_autoconfig_default;
    private RadioButton rb_autoconfig_net;
    private LinearLayout select_net_layout;
    /**
     * Values for msg.what; onCheckedChanged sends them and mHandler handles them.
     */
    private final int MSG_HIDE_NET_LAYOUT = 0;//隐藏网络参数布局
    private final int MSG_SHOW_NET_LAYOUT = 1;//显示网络参数布局
    private EditText et_config_code;
    private Button bt_config_code;
    /**
     * domain, api_secret and api_key hold either the values loaded from preferences in onCreate or
     * those from the latest successful response; only the save button persists them.
     */
    String domain;
    String api_secret;
    String api_key;
    String timestamp;
    Button save_config_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_config_layout);
        // Must run before the getShareStringData calls below, which read from the initialised
        // preferences.
        PreferencesUtils.init(this);
        rg_autoconfig = findViewById(R.id.rg_autoconfig);
        rb_autoconfig_default = findViewById(R.id.rb_autoconfig_default);
        rb_autoconfig_net = findViewById(R.id.rb_autoconfig_net);
        select_net_layout = findViewById(R.id.select_net_layout);

        // Registered before setChecked is called at the end of onCreate, so the initial selection
        // also goes through onCheckedChanged and sets the layout visibility and shows its toast.
        rg_autoconfig.setOnCheckedChangeListener(this);
        et_config_code = findViewById(R.id.et_config_code);
        bt_config_code = findViewById(R.id.bt_config_code);
        bt_config_code.setOnClickListener(this);

        save_config_btn = findViewById(R.id.save_config_btn);
        save_config_btn.setOnClickListener(this);


        domain = PreferencesUtils.getShareStringData("domain");
        api_secret = PreferencesUtils.getShareStringData("api_secret");
        api_key = PreferencesUtils.getShareStringData("api_key");

        // Any null or empty value falls back to default mode; for example, a stored domain and
        // api_key with an empty api_secret still selects default.
        if (domain == null || api_key == null || api_secret == null || domain.equals("") || api_secret.equals("") || api_key.equals("")) {
            rb_autoconfig_default.setChecked(true);
        } else {
            rb_autoconfig_net.setChecked(true);
        }

    }


    /**
     * Builds the request parameters through RequestHandler and posts them tagged with
     * CU_CONFIG_INFO_FLAG; exceptions while sending are only printed, so the user gets no message
     * on that path.
     */
    private void getLoadInfo(String code, String uid) {

        List<NameValuePair> params = RequestHandler.getHandlerInstance().getLoadConfigInfo(code, uid);

        // Registers this activity as the listener before posting, so the response is delivered to
        // onSuccess here.
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {

            String url = "https://203.0.113.10:10080/api/a/v1/load";
            WNHttpEngine.InstanceNetEngine().postRequestAutoConfig(params, CuUrls.CU_CONFIG_INFO_FLAG, url);

            LogUtils.e("MYTAG", "url:https://api.conference.example/service/api/v3/getUserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Messages handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_NET_LAYOUT:
                    select_net_layout.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_NET_LAYOUT:
                    select_net_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onTaskStart() {

    }


    @Override
    public void onLoading(long count, long current) {

    }

    /**
     * The response is parsed from t.toString() whatever the task id is; the new values stay in the
     * fields only, and nothing is saved until the save button is pressed.
     */
    @Override
    public void onSuccess(Object t, int task) {

        if (t != null) {

            try {
                JSONObject jsonObject = new JSONObject(t.toString());
                // optInt and optString return 0 and "" for missing keys, so a reply without them
                // shows " code:0"; a missing "success" counts as false and leaves the fields
                // unchanged.
                int jsonObject_code = jsonObject.optInt("code");
                String jsonObject_msg = jsonObject.optString("msg");
                Toast.makeText(AutoConfigActivity.this, jsonObject_msg + " code:" + jsonObject_code, Toast.LENGTH_SHORT).show();

                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A key missing from data yields "", which the save check later rejects.
                    api_key = data.optString("api_key");
                    LogUtils.e("api_key:" + api_key);
                    domain = data.optString("domain");
                    LogUtils.e("domain:" + domain);
                    api_secret = data.optString("api_secret");
                    LogUtils.e("api_secret received");
                    timestamp = data.optString("timestamp");
                    LogUtils.e("timestamp:" + timestamp);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure shows the failure text; the log line after the catch runs in
                // either case.
                Toast.makeText(AutoConfigActivity.this, "获取配置失败", Toast.LENGTH_SHORT).show();
            }
            LogUtils.e("auto config response received");
        }

    }

    @Override
    public void onFailure(Throwable t, String errorNo, int task) {

    }

    /**
     * Any id other than the two buttons is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_autoconfig_default:
                Toast.makeText(AutoConfigActivity.this, "本地配置", Toast.LENGTH_SHORT).show();
                Message msg = new Message();
                msg.what = MSG_HIDE_NET_LAYOUT;
                mHandler.sendMessage(msg);
                break;
            case R.id.rb_autoconfig_net:

                Toast.makeText(AutoConfigActivity.this, "服务器配置", Toast.LENGTH_SHORT).show();
                Message msgs = new Message();
                msgs.what = MSG_SHOW_NET_LAYOUT;
                mHandler.sendMessage(msgs);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == save_config_btn) {
            //区分选择模式
            if (rg_autoconfig.getCheckedRadioButtonId() == R.id.rb_autoconfig_default) {
                // Removing the keys makes the next onCreate preselect default mode.
                PreferencesUtils.deleShareData("domain");
                PreferencesUtils.deleShareData("api_secret");
                PreferencesUtils.deleShareData("api_key");
                Toast.makeText(AutoConfigActivity.this, "配置更新为默认配置", Toast.LENGTH_SHORT).show();
                finish();

            }
            if (rg_autoconfig.getCheckedRadioButtonId() == R.id.rb_autoconfig_net) {
                // Same all-non-empty rule as in onCreate; the user must fetch a valid
                // configuration first, or already have one loaded, before saving in server mode.
                if (domain == null || api_key == null || api_secret == null || domain.equals("") || api_secret.equals("") || api_key.equals("")) {
                    Toast.makeText(AutoConfigActivity.this, "请输入配置码.点击获取更新服务器数据", Toast.LENGTH_SHORT).show();
                } else {
                    PreferencesUtils.setShareStringData("domain", domain);
                    PreferencesUtils.setShareStringData("api_secret", api_secret);
                    PreferencesUtils.setShareStringData("api_key", api_key);
                    Toast.makeText(AutoConfigActivity.this, "配置更新为网络配置", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }
        // Only empty text is refused; the text is not trimmed, so whitespace is sent as a code,
        // always with uid "v1".
        if (view == bt_config_code) {
            //获取
            if (!et_config_code.getText().toString().equals("")) {
                getLoadInfo(et_config_code.getText().toString(), "v1");
            } else {
                Toast.makeText(AutoConfigActivity.this, "请求码不能为空", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
