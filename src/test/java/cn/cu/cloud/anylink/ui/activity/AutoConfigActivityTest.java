/*
 * Tests the server configuration screen against an in-process directory server. The screen is
 * pointed at that server through the api.server system property. The screen fetches a
 * configuration by code and reports the outcome in a toast whose text ends with the status code;
 * fetch waits on that suffix because the reply is handled asynchronously. Saving in server mode
 * stores domain, key and secret in shared preferences and finishes the screen, while saving in
 * default mode deletes them. Each test starts with those three keys deleted, and a stored
 * configuration makes a reopened screen start in server mode.
 */
package cn.cu.cloud.anylink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import cn.cu.cloud.anylink.DirectoryFixture;
import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import directoryserver.DirectoryServer;

/** The server configuration screen against the directory server's load endpoint. */
@RunWith(RobolectricTestRunner.class)
public class AutoConfigActivityTest {
    /**
     * The preference keys written in server mode and deleted in default mode; they are cleared in
     * setUp and checked empty at the end.
     */
    private static final String[] KEYS = {"domain", "api_key", "api_secret"};
    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through port().
        server = DirectoryServer.start(0);
        // Points the screen's requests at the local server; cleared in tearDown so no other test
        // sees the override.
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        // Preferences need the application context before the keys can be deleted.
        PreferencesUtils.init(RuntimeEnvironment.getApplication());
        // Clears any configuration left by an earlier test; otherwise a reopened screen would
        // start in server mode.
        for (String key : KEYS) PreferencesUtils.deleShareData(key);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void fetchedCodeIsSavedInServerModeAndDefaultModeDeletesIt() throws Exception {
        AutoConfigActivity screen = Robolectric.buildActivity(AutoConfigActivity.class).setup().get();
        assertTrue(screen.<RadioButton>findViewById(R.id.rb_autoconfig_default).isChecked());
        // Switching to server mode reveals the layout holding the code field and the fetch button.
        screen.findViewById(R.id.rb_autoconfig_net).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_net_layout).getVisibility());

        fetch(screen, "CU-TEST-001");
        assertEquals("获取配置成功 code:200", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.save_config_btn).performClick();
        assertEquals("配置更新为网络配置", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The three stored values are exactly what the server returned for this code.
        assertEquals("meeting.example.com", PreferencesUtils.getShareStringData("domain"));
        assertEquals("key-test-001", PreferencesUtils.getShareStringData("api_key"));
        assertEquals("secret-test-001-0123456789abcdef", PreferencesUtils.getShareStringData("api_secret"));

        // Reopened: the stored configuration selects server mode; switching to default and saving deletes it.
        AutoConfigActivity again = Robolectric.buildActivity(AutoConfigActivity.class).setup().get();
        assertTrue(again.<RadioButton>findViewById(R.id.rb_autoconfig_net).isChecked());
        again.findViewById(R.id.rb_autoconfig_default).performClick();
        again.findViewById(R.id.save_config_btn).performClick();
        assertEquals("配置更新为默认配置", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        // A deleted key reads back as an empty string, not null.
        for (String key : KEYS) assertEquals("", PreferencesUtils.getShareStringData(key));
    }

    @Test
    public void emptyOrUnknownCodeStoresNothing() throws Exception {
        AutoConfigActivity screen = Robolectric.buildActivity(AutoConfigActivity.class).setup().get();
        screen.findViewById(R.id.rb_autoconfig_net).performClick();

        // An empty code is rejected locally with a toast.
        screen.findViewById(R.id.bt_config_code).performClick();
        assertEquals("请求码不能为空", ShadowToast.getTextOfLatestToast());

        // Saving before any successful fetch only toasts a prompt; the screen stays open.
        screen.findViewById(R.id.save_config_btn).performClick();
        assertEquals("请输入配置码.点击获取更新服务器数据", ShadowToast.getTextOfLatestToast());

        // An unknown code gets a 404 whose toast also ends with "code:", so fetch returns. The
        // save that follows behaves as if nothing had been fetched.
        fetch(screen, "CU-NONE-404");
        assertEquals("配置码不存在: CU-NONE-404 code:404", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.save_config_btn).performClick();
        assertEquals("请输入配置码.点击获取更新服务器数据", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        for (String key : KEYS) assertEquals("", PreferencesUtils.getShareStringData(key));
    }

    /**
     * Types the code, clicks fetch, and blocks the test thread until a toast containing "code:"
     * appears. Both success and error replies produce such a toast, so the wait ends either way.
     */
    private static void fetch(AutoConfigActivity screen, String code) throws InterruptedException {
        screen.<EditText>findViewById(R.id.et_config_code).setText(code);
        screen.findViewById(R.id.bt_config_code).performClick();
        DirectoryFixture.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("code:"));
    }
}
