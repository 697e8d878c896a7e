/*
 * Supplies the shared screen setup and helpers for the app's activities. onCreate hides the title,
 * initializes preferences, stores the current language, registers the activity with ExitManager,
 * locks portrait and inflates a base layout whose title text, toolbar and content container it
 * then looks up. Subclasses put their screen into that container with setContentLayout after
 * super.onCreate, and the toolbar helpers act on commonTitleTb, which setToolBar can swap for a
 * toolbar from the subclass layout. The rest are string, visibility and navigation helpers plus
 * one reused toast.
 */
package cn.cu.cloud.anylink.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.androidlib.util.LanguageUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final char SPACE = ' ';
    private TextView commonTitleTv;
    private Toolbar commonTitleTb;
    /**
     * Kept between showToast calls so a new message replaces the one on screen instead of queueing
     * behind it.
     */
    private Toast pToast;

    private RelativeLayout content;

    /**
     * Order matters: the title feature is requested before setContentView, preferences are
     * initialized before switchLanguage writes to them, and initBaseView runs only after
     * setContentView so its lookups find the base layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不显示程序的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //初始化数据源
        PreferencesUtils.init(this);
        //初始化语言切换
        switchLanguage();
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //将所有的Activity加入管理
        ExitManager.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.cu_activity_base);
        initBaseView();
        //设置状态栏
        setStatusBar();
        //在部分的基类中初始一次，后续的LogUtils直接使用。
        LogUtils.init(this);
    }

    //统一更改状态栏样式
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.jd_topbar_color));
    }

    /**
     * Subclasses that override this must call super, otherwise the title, toolbar and content
     * fields stay null and the helpers below throw.
     */
    protected void initBaseView() {
        commonTitleTv = findViewById(R.id.common_title_tv);
        commonTitleTb = findViewById(R.id.common_title_tb);
        content = findViewById(R.id.content);
    }

    /**
     * Hides the base toolbar, then searches resId only inside content, so the subclass layout must
     * already be added with setContentLayout; from then on every toolbar helper refers to the new
     * toolbar.
     */
    public void setToolBar(int resId) {
        this.hidetoolBar();
        this.commonTitleTb = content.findViewById(resId);
        setSupportActionBar(commonTitleTb);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);//是左上角有向左箭头
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void setToolBarColor(int color) {
        this.commonTitleTb.setBackgroundColor(color);
    }

    public void hidetoolBar() {
        this.commonTitleTb.setVisibility(View.GONE);
    }

    public void setToolBarMenuOnclick(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        commonTitleTb.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public void setToolBarBackOnclick(View.OnClickListener onClickListener) {
        commonTitleTb.setNavigationOnClickListener(onClickListener);
    }

    /* 箭头返回 */
    public void setBackArrow() {
        // Swaps the up icon on the current support action bar and makes a navigation tap finish
        // this activity, replacing any listener set by setToolBarBackOnclick.
        Drawable navigationIcon = this.getResources().getDrawable(R.mipmap.cu_ic_btn_base_top_arr);
        getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonTitleTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    public void setContentLayout(int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's XML layout parameters, so MATCH_PARENT is
        // applied here; each call adds another child to content rather than replacing the previous
        // one.
        View contentView = inflater.inflate(layoutResId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.content.addView(contentView, layoutParams);
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            this.commonTitleTv.setText(title);
        }
    }

    @Override
    public void setTitle(int title) {
        this.commonTitleTv.setText(title);
    }

    public void showToast(String text, int length) {
        // Cancels the toast still showing and reuses it with the new text and duration, so
        // repeated calls show only the latest message.
        if (pToast != null) {
            pToast.cancel();
            pToast.setText(text);
            pToast.setDuration(length);
        } else {
            pToast = Toast.makeText(this, text, length);
        }
        pToast.show();
    }

    public void toast(String text) {
        // Unlike showToast, builds a fresh toast each time, so rapid calls queue one after
        // another.
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public boolean isNull(String str) {
        // Also treats the literal text null in any letter case as empty, so "NULL" returns true.
        return null == str || "".equals(str) || "null".equalsIgnoreCase(str);
    }

    public boolean isString(String str) {
        return !isNull(str);
    }

    public String getEditTextString(EditText et) {
        return et.getText().toString();
    }

    public void setViewState(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // REORDER_TO_FRONT brings an existing instance of cls in this task to the front instead of
        // starting a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void gotoExtraActivity(Class<?> cls, Bundle b, String key) {
        Intent intent = new Intent(this, cls);
        // Nests the whole bundle as one extra under key; if either is null the activity starts
        // with no extras, unlike the overload below, which copies entries to the top level.
        if (null != b && null != key) {
            intent.putExtra(key, b);
        }
        startActivity(intent);
    }

    public void gotoExtraActivity(Class<?> cls, Bundle b) {
        Intent intent = new Intent(this, cls);
        if (null != b) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public void gotoActivityForResult(Class<?> cls, int requestCode, Bundle b) {
        Intent intent = new Intent(this, cls);
        if (null != b) {
            intent.putExtras(b);
        }
        startActivityForResult(intent, requestCode);
    }

    protected String getValueOf(int value) {
        return String.valueOf(value);
    }

    public String removeAllSpace(String src) {
        // Drops only the ASCII space character; tabs and full-width spaces stay, e.g. "a b\tc"
        // becomes "ab\tc". A null src throws NullPointerException at length().
        StringBuilder sb = new StringBuilder("");
        int len = src.length();
        for (int i = 0; i < len; i++) {
            char c = src.charAt(i);
            if (c != SPACE) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否包含中文
     */
    public boolean isChinese(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断char是否是中文
     */
    public boolean isChinese(char c) {
        /**通过UnicodeBlock判断是不是中文*/
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        // The accepted blocks include general punctuation and full-width forms, so '—' or 'Ａ' also
        // count; each char is checked alone, so surrogate halves of characters outside the Basic
        // Multilingual Plane never match.
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 判断字符串类型：数字、字母、汉字或符号
     */
    public String judgeStrType(String str) {
        String type = "";

        // matches() needs the whole input to fit, and [0-9]* also matches the empty string, so ""
        // and "123" both give number.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            type = "number";
            return type;
        }

        // Without a quantifier this and the next two classes match exactly one character, so "a"
        // returns the letter label but "ab" falls through to the empty result.
        pattern = Pattern.compile("[a-zA-Z]");
        Matcher isLetter = pattern.matcher(str);
        if (isLetter.matches()) {
            type = "字母";
            return type;
        }

        pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher isChinese = pattern.matcher(str);
        if (isChinese.matches()) {
            type = "汉字";
            return type;
        }

        pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）_——+|{}【】‘；：”“’。，、？]");
        Matcher isOther = pattern.matcher(str);
        if (isOther.matches()) {
            type = "符号";
            return type;
        }
        return type;
    }


    /**
     * Description: 国际化,默认英文
     */
    protected void switchLanguage() {
        // Reapplies the current locale through LanguageUtil, taking the first entry of the locale
        // list on API 24 and later, then records zh for Chinese and en for any other language.
        String language = getResources().getConfiguration().locale.getLanguage();
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LanguageUtil.setAppLocale(this, config.getLocales().get(0));
        } else {
            LanguageUtil.setAppLocale(this, getResources().getConfiguration().locale);
        }
        switch (language) {
            case "zh":
                PreferencesUtils.setShareStringData("language", "zh");
                break;
            case "en":
                PreferencesUtils.setShareStringData("language", "en");
                break;
            default:
                PreferencesUtils.setShareStringData("language", "en");
                break;
        }
    }
}
