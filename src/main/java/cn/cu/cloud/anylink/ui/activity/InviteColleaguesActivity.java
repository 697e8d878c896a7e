/*
 * Lets the user browse a department tree or search colleagues, tick people, and hand the ticked
 * set back to the calling screen. Each load posts through the network engine instance with this
 * activity as listener, and onSuccess dispatches on the request flag: tree pages append to
 * mTreeList, a search replaces it, and load-more pages are converted from user records and
 * appended. Ticks are merged by username into itemSaveList, which is seeded from the SQLite table.
 * setSelectState reapplies stored flags to every loaded page. The finish item writes itemSaveList
 * to the table and returns the whole table.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.config.CuUrls;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.InviteColleaguesTitleItem;
import cn.cu.cloud.anylink.bean.ReMoreService;
import cn.cu.cloud.anylink.bean.ReTreeService;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.bean.UsersBean;
import cn.cu.cloud.anylink.handler.RequestHandler;
import cn.cu.cloud.anylink.net.WNHttpEngine;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;
import cn.cu.cloud.anylink.ui.adapter.InviteColleaguesAdapter;
import cn.cu.cloud.anylink.utils.GsonUtil;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;
import cn.cu.cloud.anylink.utils.VerificationUtils;
import cn.cu.cloud.anylink.view.OLPullToRefreshView;
import cn.cu.cloud.anylink.view.SearchResultsView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.http.NameValuePair;

/**
 * 邀请同事
 */
public class InviteColleaguesActivity extends BaseActivity implements View.OnClickListener,
        INetTasksListener, InviteColleaguesAdapter.ItemEvent, OLPullToRefreshView.OnHeaderRefreshListener, OLPullToRefreshView.OnFooterRefreshListener, SearchResultsView.OnBackView, TextWatcher {
    private static final int INVITE_COLLEAGUES_LIST_REQUEST = 0X001;//列表

    private EditText mSearchEt;//搜索框
    private ImageView joinPersionnalImg;
    /**
     * Shown only while the search field has text. Tapping it sets the field to "", which runs the
     * empty-field reset in onTextChanged.
     */
    private ImageView cu_invite_clear_img; //清空
    private ListView mListView;//ListView
    private InviteColleaguesAdapter adapter;
    /**
     * Tapping it toggles isSelectAll. After each load it is shown only when isShowSelectAll is
     * true.
     */
    private LinearLayout headLayout;//全选栏
    private LinearLayout cu_contacts_search_introduce_layout;//搜索主页
    private LinearLayout mTitleLinerlayout;//标题列表
    /**
     * Sent as the page size with every tree, search and load-more request.
     */
    private int mPageSize = 15;//一页多少条数据
    /**
     * Every fresh load (search, department change, breadcrumb tap, empty search field) resets this
     * to 1. Only onFooterRefresh raises it.
     */
    private int mCurrentPage = 1;//默认当前页
    /**
     * Rows the list shows. The adapter is built over this same list, so loads change it in place
     * and then call notifyDataSetChanged. Tree and load-more responses append to it, and a search
     * response replaces it.
     */
    private List<TreeData> mTreeList = new ArrayList<TreeData>(); //全局数据列表
    /**
     * Rows from the latest response. onSuccess tests it for emptiness to choose between the list
     * and the no-result view, and the load-more branch clears and refills it.
     */
    private List<TreeData> _listData;  //网络请求用
    private OLPullToRefreshView mOLPullToRefreshView = null;
    //更新标志
    private boolean mIsNewApater = true;
    //下拉刷新
    private boolean mPulltoTopState = false;
    private boolean mPulltoDownState = false;

    //私有变量
    private int mCurrentQuestType = 0;//当前请求类型
    /**
     * The empty string means the top All level. It is set from a department click or a breadcrumb
     * tap.
     */
    private String mOrgCode = "";//组织code
    /**
     * Copied from each response that carries it. onFooterRefresh clears it before asking for the
     * next page, so a second pull cannot page again until that page's response sets it.
     */
    private Boolean hasNext = false;

    /**
     * Flipped by each header tap and pushed to the adapter. onDepartmentClick sets it true just
     * before a simulated header tap, so the toggle leaves it false.
     */
    private boolean isSelectAll = false;//默认是全选状态还是非全选状态
    /**
     * Recomputed by setSelectState. It is true only if no row on the list has type 0.
     */
    private boolean isShowSelectAll = false;//是否显示全选，根据是不是底层返回数据判断。
    //数据库
    private SQLiteUtils sql;
    /**
     * Writable handle opened in onCreate. Every read, delete and insert in this activity goes
     * through it.
     */
    private SQLiteDatabase db;
    /**
     * Pending selections, one entry per username as merged by the adapter callbacks. It is seeded
     * from the table, so earlier picks get rewritten or removed on finish. Unticked people stay
     * here with their flag off and are deleted from the table on finish.
     */
    ArrayList<TreeData> itemSaveList = new ArrayList<>();

    private SearchResultsView searchResultsView;

    //Title
    private ImageView selectAllImg;
    /**
     * Breadcrumb entries from All down to the current department. Each holds a title and the org
     * code to reload when tapped.
     */
    private List<InviteColleaguesTitleItem> mList;


    /**
     * TextViews of the breadcrumb row. The tap handler removes from this stack at the same index
     * it removes from mList.
     */
    private Stack<View> mStack; //放Titleview
    /**
     * Toolbar and status bar colour. It is assigned only in setStatusBar and read here in
     * onCreate.
     */
    private int mColor;   //默认Toobar颜色

    //全选
    private Boolean allselect = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //===ToolBar使用===
        setContentLayout(R.layout.cu_invite_colleagues_layout);
        setToolBar(R.id.handler_tb);
        setToolBarMenuOnclick(new HandlerMenuClickListener());
        setBackArrow();
        // mColor is only assigned in setStatusBar, so these two calls use whatever value it holds
        // at this point.
        setToolBarColor(mColor);
        StatusBarUtil.setColor(this, mColor, 0);
        mSearchEt = findViewById(R.id.cu_invite_colleagues_search_et);
        mSearchEt.addTextChangedListener(this);
        mListView = findViewById(R.id.cu_invite_colleagues_listview);
        joinPersionnalImg = findViewById(R.id.cu_ic_join_persionnal_img);
        cu_invite_clear_img = findViewById(R.id.cu_invite_clear_img);
        cu_invite_clear_img.setOnClickListener(this);
        joinPersionnalImg.setOnClickListener(this);
        cu_contacts_search_introduce_layout = findViewById(R.id.cu_contacts_search_introduce_layout);
        mTitleLinerlayout = findViewById(R.id.cu_invite_colleagues_title_linerlayout);
        mOLPullToRefreshView = findViewById(R.id.opportunities_olpulltorefreshviewss);
        searchResultsView = findViewById(R.id.cu_invite_colleagues_search_results_view);
        searchResultsView.setOnBackView(this);
        if (null != mOLPullToRefreshView) {
            mOLPullToRefreshView.setOnHeaderRefreshListener(this);
            mOLPullToRefreshView.setOnFooterRefreshListener(this);
        }
        headLayout = findViewById(R.id.cu_invite_colleagues_listview_header_layout);
        selectAllImg = findViewById(R.id.cu_invite_colleagues_header_img);
        headLayout.setOnClickListener(this);
        mStack = new Stack<View>();
        mList = new ArrayList<InviteColleaguesTitleItem>();
        //头部显示 全部，默认组织code=""
        setData(getResources().getString(R.string.all_str), "");
        //进入详情获取列表
        getTree(mOrgCode, mCurrentPage, mPageSize);
        // The keyboard's search action hides the keyboard and then takes one of three paths: empty
        // query, email-like query, or keyword search.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    // An empty query shows the intro layout and sends nothing.
                    if (mSearchEt.getText().toString().trim().equals("")) {
                        cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
                        mOLPullToRefreshView.setVisibility(View.GONE);
                        return true;
                    }

                    // A valid email that lacks the excluded fragment is not searched. Instead, the
                    // result view offers an invite-now button, which calls onInviteNow to store
                    // that address directly. Any other text runs a keyword search from page 1.
                    if (VerificationUtils.checkEmail(mSearchEt.getText().toString().trim()) && !mSearchEt.getText().toString().trim().contains("@jd")) {
                        cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchResultsView.setPromptContentText(getResources().getString(R.string.cu_join_email));
                        searchResultsView.setInviteNowShow(true);
                        searchResultsView.setInviteNowText(getResources().getString(R.string.appointment_invitation_str));
                    } else {
                        mCurrentPage = 1;
                        queryKeywords(mSearchEt.getText().toString().trim(), mCurrentPage, mPageSize);
                    }
                    return true;
                }
                return false;
            }
        });
        // Selections saved in the table on earlier visits are loaded into itemSaveList. Later taps
        // then update those entries by username instead of adding duplicates.
        sql = SQLiteUtils.getInstance(this);
        db = sql.getWritableDatabase();
        //保存所有数据库信息
        List<TreeData> listsql = (List<TreeData>) sql.GetAllData(db, TreeData.class);
        if (listsql != null && listsql.size() > 0) {
            itemSaveList.addAll(listsql);
            LogUtils.e("MYTAG", "保存数据库信息：" + listsql.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //搜索内容为空
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.e("CharSequence:" + s.toString());
        LogUtils.e("s.toString().length():" + s.toString().length());
        // An empty field switches back to the intro layout, hides the search result view and
        // reloads the current department's tree from page 1. The clear button and onInviteNow both
        // land here through setText("").
        if (s.toString().length() == 0) {
            cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
            searchResultsView.setVisibility(View.GONE);
            searchResultsView.setInviteNowShow(false);
            mCurrentPage = 1;
            mTreeList.clear();
            getTree(mOrgCode, mCurrentPage, mPageSize);
            cu_invite_clear_img.setVisibility(View.GONE);
        } else {
            cu_invite_clear_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * @param titleName 设置Title name 和跳转org code
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setData(String titleName, String orgCode) {
        // Appends a breadcrumb entry and rebuilds the whole row. The All title is shown bare and
        // any other title gets a " > " prefix, so the entries All and Sales read as "All > Sales".
        InviteColleaguesTitleItem item = new InviteColleaguesTitleItem();
        if (titleName.equals(getResources().getString(R.string.all_str))) {
            item.setTitleName(titleName);
        } else {
            item.setTitleName(" > " + titleName);
        }
        item.setTitleCode(orgCode);
        mList.add(item);
        setTitleView();
    }

    /**
     * 用于Title处滑动UI更新  根据数据列表  forI + UI差异
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setTitleView() {
        // Every call clears the row and recreates one bold TextView per mList entry, so mList
        // alone decides the row's order and text.
        mTitleLinerlayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < mList.size(); i++) {
            TextView childView = new TextView(this);
            childView.setLayoutParams(params);
            childView.setText(mList.get(i).getTitleName());
            childView.getPaint().setFakeBoldText(true);//加粗
            childView.setTextSize(15);
            // Each view captures its own index so that a tap knows which level to return to.
            final int finalI = i;
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks from the last entry down to the tapped one and drops every entry above
                    // it from the row, mStack and mList. Example: with All > A > B and A tapped
                    // (index 1), only B is removed, then A's code is reloaded from page 1. Tapping
                    // the last entry removes nothing and just reloads that level.
                    for (int forI = mList.size()-1; forI >= finalI; forI--) {
                        if (forI > finalI) {
                            mTitleLinerlayout.removeView(mStack.get(forI));
                            mStack.remove(forI);
                            mList.remove(forI);
                        }
                        // This runs at least once, because the loop always reaches the tapped
                        // index. The old rows are therefore gone before getTree appends the new
                        // page.
                        mTreeList.clear();
                    }
                    // The tapped index survives the trim, so mList is not empty here after a tap.
                    // Its code is used from page 1: "" for the All level, a department code
                    // otherwise, and load more then pages that level.
                    mCurrentPage = 1;
                    if (mList.size()>0){
                        mOrgCode = mList.get(finalI).getTitleCode();
                        getTree(mOrgCode,mCurrentPage,mPageSize);
                    }else {
                        getTree(mOrgCode,mCurrentPage,mPageSize);
                    }
                    // The header icon is reset to unchecked, but isSelectAll itself is not changed
                    // here.
                    selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
                }
            });
            mStack.add(i, childView);
            mTitleLinerlayout.addView(childView);
        }
    }

    //根据树形目录点击后相应的操作
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDepartmentClick(TreeData treeData) {
        mCurrentPage = 1;// 初始化分页状态为1
        mTreeList.clear();
        // Set true so that the header tap below toggles it to false. The adapter then gets
        // select-all off, and the icon shows unchecked before the department's rows arrive.
        isSelectAll = true;
        mOrgCode = treeData.getOrganization_code();
        onClick(headLayout);//点击全选状态。
        // The department becomes a new breadcrumb level, and its code is requested from page 1
        // into the cleared list.
        setData(treeData.getOrganization_name(), treeData.getOrganization_code());
        getTree(treeData.getOrganization_code(), mCurrentPage, mPageSize);
    }

    //组织用户单击选择状态
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onUserClick(TreeData treeData) {
        LogUtils.e("MYTAG", "点击条目 treeData(getUsername & getReal_name)：" + treeData.getUsername() + "&" + treeData.getReal_name());
        // Merges the tapped row into itemSaveList by username. Every entry with the same username
        // takes the row's check flag, and the row is appended only when none matched. Entries with
        // a null username never match, and a row with a null username is always appended.
        boolean equalResult = false;
        for (int i = 0; i < itemSaveList.size(); i++) {
            if (itemSaveList.get(i) != null && itemSaveList.get(i).getUsername() != null && itemSaveList.get(i).getUsername().equals(treeData.getUsername())) {
                itemSaveList.get(i).setShowCheck(treeData.isShowCheck());
                equalResult = true;
            }
        }
        if (!equalResult) {
            itemSaveList.add(treeData);
        }
        // The header icon shows checked only when every row on the list is checked. An empty list
        // also counts as all checked.
        Boolean isTreeDataCheck = true;
        for (TreeData data : mTreeList) {
            if (!data.isShowCheck()) {
                isTreeDataCheck = false;
                break;
            }
        }
        if (isTreeDataCheck) {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_check));
        } else {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
        }
    }

    //单选或全选后的回调函数
    @Override
    public void onSelectAll(boolean isAll, List<TreeData> list) {
        // Applies the same username merge to every row the adapter reports. No header icon update
        // happens here.
        for (TreeData treeData : list) {
            boolean equalResult = false;
            for (int i = 0; i < itemSaveList.size(); i++) {
                if (itemSaveList.get(i) != null && itemSaveList.get(i).getUsername() != null && itemSaveList.get(i).getUsername().equals(treeData.getUsername())) {
                    itemSaveList.get(i).setShowCheck(treeData.isShowCheck());
                    equalResult = true;
                }
            }
            if (!equalResult) {
                itemSaveList.add(treeData);
            }
        }
    }

    //组织合并邮件
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onGroupMail(TreeData treeData) {
        //组长合并单选
        boolean equalResult = false;
        // Same username merge as onUserClick. Matching entries take the new flag, otherwise the
        // row is appended.
        for (int i = 0; i < itemSaveList.size(); i++) {
            if (itemSaveList.get(i) != null && itemSaveList.get(i).getUsername() != null && itemSaveList.get(i).getUsername().equals(treeData.getUsername())) {
                itemSaveList.get(i).setShowCheck(treeData.isShowCheck());
                equalResult = true;
            }
        }
        if (!equalResult) {
            itemSaveList.add(treeData);
        }
        //如果单选完成，判断ListView中treedata数据是不是都是check，如果是全选按钮更新未全选。
        Boolean isTreeDataCheck = true;
        for (TreeData data : mTreeList) {
            if (!data.isShowCheck()) {
                isTreeDataCheck = false;
                break;
            }
        }
        if (isTreeDataCheck) {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_check));
        } else {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
        }
    }


    //刷新
    //下拉刷新结束始终调用
    @Override
    public void onHeaderRefresh(OLPullToRefreshView view) {
        // A pull from the top only closes the header. No request is sent, so the list stays as it
        // is.
        mOLPullToRefreshView.onHeaderRefreshComplete();
    }

    //下拉加载更多
    //下拉加载再看hasNext  有 done 无 complete
    @Override
    public void onFooterRefresh(OLPullToRefreshView view) {
        // Pages only when the last response said more rows exist. Example: a search on page 1 with
        // hasNext true asks for page 2 with an empty org code and the field's keyword. A tree view
        // asks with mOrgCode and the field's current text.
        if (hasNext) {
            mPulltoDownState = true;
            hasNext = false;
            mCurrentPage = mCurrentPage + 1;
            // The footer is closed before the request is sent, so mPulltoDownState only makes
            // onSuccess close it once more.
            mOLPullToRefreshView.onFooterRefreshComplete();
            //获取更多
            getMore(mCurrentQuestType == 1 ? "" : mOrgCode, mSearchEt.getText().toString(), mCurrentPage, mPageSize);
        } else {
            mOLPullToRefreshView.onFooterRefreshComplete();
        }
    }

    //获取更多信息
    private void getMore(String orgCode, String keywords, final int currentPage, int pageSize) {
        List<NameValuePair> params = RequestHandler.getHandlerInstance().getMore(orgCode, keywords, currentPage, pageSize, 0);

        // The engine instance takes this activity as listener before each post, so the response
        // reaches onSuccess or onFailure here with this flag as questType.
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            // questType 4 is what onSuccess switches on. mCurrentQuestType keeps the last tree (0)
            // or search (1) load, so the footer pages a search without the department's code.
            WNHttpEngine.InstanceNetEngine().postRequest(params, CuUrls.CONTACT_MORE_FLAG, "https://api.example/app/api/v3/more");
            LogUtils.e("MYTAG", "url:https://api.example/app/api/v3/more");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cu_toolbar_add_menu, menu);
        MenuItem item = menu.findItem(R.id.action_finsh);
        //修改Actionbar 菜单项文字颜色
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jd_topbar_text_color)), 0, spannableString.length(), 0);
        item.setTitle(spannableString);
        return super.onCreateOptionsMenu(menu);
    }

    //右上角选择按钮类
    class HandlerMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_finsh) {
                // For each pending entry, rows with the same username or email are deleted first.
                // A checked entry is then inserted again, and an unchecked one stays removed.
                // Example: with user u1 checked and u2 unchecked, one row remains for u1 and none
                // for u2.
                Iterator<TreeData> iterator = itemSaveList.iterator();
                LogUtils.e("MYTAG", "点击选择的条目（包括非选状态）：" + itemSaveList.size());
                while (iterator.hasNext()) {
                    TreeData data = iterator.next();
                    if (data.isShowCheck()) {
                        LogUtils.e("MYTAG", "选择状态：删除数据库数据（username & email ）：" + data.getUsername() + "&" + data.getEmail());
                        if (data.getUsername() != null && !data.getUsername().equals("")) {
                            // The name and email are bound as arguments and matched whole, case
                            // ignored. The row is dropped by username and then by email, so a
                            // stale copy matched by either key is gone before re-insert.
                            db.delete(TreeData.class.getSimpleName(), "username = ? COLLATE NOCASE", new String[]{data.getUsername()});
                        }
                        if (data.getEmail() != null && !data.getEmail().equals("")) {
                            db.delete(TreeData.class.getSimpleName(), "email = ? COLLATE NOCASE", new String[]{data.getEmail()});
                        }
                        List<TreeData> list = new ArrayList<>();
                        list.add(data);
                        LogUtils.e("MYTAG", "数据库保存（username & email）：" + data.getUsername() + "&" + data.getEmail());
                        sql.SavaData(db, list);
                    } else {
                        LogUtils.e("MYTAG", "非选状态：删除数据库数据（username & email ）：" + data.getUsername() + "&" + data.getEmail());
                        if (data.getUsername() != null && !data.getUsername().equals("")) {
                            db.delete(TreeData.class.getSimpleName(), "username = ? COLLATE NOCASE", new String[]{data.getUsername()});
                        }
                        if (data.getEmail() != null && !data.getEmail().equals("")) {
                            db.delete(TreeData.class.getSimpleName(), "email = ? COLLATE NOCASE", new String[]{data.getEmail()});
                        }
                    }
                }
                // The result is read back from the table, not from itemSaveList, so addresses
                // stored by onInviteNow are returned as well.
                List<TreeData> resultList = (List<TreeData>) sql.GetAllData(db, TreeData.class);
                LogUtils.e("MYTAG", "传递给预约页面数据条目：" + resultList.size());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("participant", (Serializable) resultList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
            return false;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        //判断全选还是取消全选
        switch (view.getId()) {
            case R.id.cu_invite_colleagues_listview_header_layout:
                // Each header tap flips the flag, passes it to the adapter when one exists, and
                // matches the icon to it. onDepartmentClick also calls this with headLayout.
                isSelectAll = !isSelectAll;
                if (adapter != null)
                    adapter.isSelectAll(isSelectAll);
                if (isSelectAll) {
                    selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_check));
                } else {
                    selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
                }
                break;
            case R.id.cu_ic_join_persionnal_img:
                break;
            case R.id.cu_invite_clear_img:
                // Setting the text to empty fires onTextChanged, which hides this button and
                // reloads the tree.
                mSearchEt.setText("");
                break;
        }
    }


    @Override
    protected void setStatusBar() {
        // The only place mColor is assigned. onCreate then passes it to the toolbar and status
        // bar.
        mColor = getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(this, mColor);
    }

    /**
     * 获取部门 。叶子树
     */
    private void getTree(String orgCode, int currentPage, int pagesize) {
        // Marks tree mode, so load more pages with mOrgCode. The list is not cleared here because
        // the response appends, so callers clear mTreeList first when they want a fresh level.
        mCurrentQuestType = 0;
        List<NameValuePair> params = RequestHandler.getHandlerInstance().getTree(orgCode, currentPage, pagesize, 0);

        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            WNHttpEngine.InstanceNetEngine().postRequest(params, CuUrls.TREE_FLAG, "https://api.example/app/api/v3/tree");
            LogUtils.e("MYTAG", "url:https://api.example/app/api/v3/tree");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据关键字搜索
    private void queryKeywords(String keywords, int currentPage, int pagesize) {
        // Search mode makes load more send an empty org code. The list is cleared before the
        // request and again when the response arrives.
        mCurrentQuestType = 1;
        mTreeList.clear();
        List<NameValuePair> params = RequestHandler.getHandlerInstance().queryKeywords(keywords, currentPage, pagesize);

        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            WNHttpEngine.InstanceNetEngine().postRequest(params, CuUrls.QUERY_KEYWORD_FLAG, "https://api.example/app/api/v3/query");
            LogUtils.e("MYTAG", "url:https://api.example/app/api/v3/query");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskStart() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSuccess(Object result, int questType) {
        LogUtils.e("MYTAG", result.toString());
        // Unparseable bodies stop here with a toast. The list and any open refresh indicator stay
        // as they were.
        if (GsonUtil.isBadJson(result.toString())) {
            toast(getResources().getString(R.string.net_error_str));
            return;
        }

        // Every response is first read as a tree response, including load more. hasNext and
        // allselect therefore come from whichever request returned last.
        ReTreeService bean = new Gson().fromJson(result.toString(), ReTreeService.class);
        if (bean != null && bean.getHasNext() != null) {
            hasNext = bean.getHasNext();
        }
        if (bean != null && bean.getAllSelect() != null) {
            allselect = bean.getAllSelect();
        }

        switch (questType) {
            case CuUrls.QUERY_KEYWORD_FLAG://关键字搜索
                // Code 200 fills the list with the found rows. On other codes the list stays as
                // queryKeywords cleared it.
                if (bean.getCode().equals(200)) {
                    if (mPulltoTopState) {
                        if (null != mOLPullToRefreshView) {
                            mOLPullToRefreshView.onHeaderRefreshComplete();
                        }
                        mPulltoTopState = false;
                    }
                    if (mPulltoDownState) {
                        if (null != mOLPullToRefreshView) {
                            mOLPullToRefreshView.onFooterRefreshComplete();
                        }
                        mPulltoDownState = false;
                    }
                    if (mTreeList != null) {
                        mTreeList.clear();
                    }
                    // The tree field is serialised back to JSON and parsed as a TreeData list,
                    // which maps the generic parse onto that type.
                    _listData = new ArrayList<>();
                    _listData = GsonUtil.jsonToList(new Gson().toJson(bean.getTree()), TreeData.class);
                    mTreeList.addAll(_listData);
// 数据库  设置数据库查询状态
                    setSelectState(mTreeList);
                    //根据不同状态进行列表刷新
                    if (adapter == null) {
                        adapter = new InviteColleaguesAdapter(this, mTreeList, R.layout.cu_invite_colleagues_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // isShowSelectAll comes from the setSelectState call above, or from the previous
                // load if the code was not 200.
                if (isShowSelectAll) {
                    headLayout.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                // A non-empty result shows the list. An empty one shows the result view with the
                // not-found prompt and no invite button.
                if (_listData != null && _listData.size() != 0) {
                    searchResultsView.setVisibility(View.GONE);
                    cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                    mOLPullToRefreshView.setVisibility(View.VISIBLE);
                } else {
                    searchResultsView.setVisibility(View.VISIBLE);
                    cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                    searchResultsView.setInviteNowShow(false);
                    searchResultsView.setPromptContentText(getResources().getString(R.string.cu_invite_colleagues_no_find_msg));
                }

                break;
            case CuUrls.TREE_FLAG://部门树
                if (mPulltoTopState) {
                    if (null != mOLPullToRefreshView) {
                        mOLPullToRefreshView.onHeaderRefreshComplete();
                    }
                    mPulltoTopState = false;
                }
                if (mPulltoDownState) {
                    if (null != mOLPullToRefreshView) {
                        mOLPullToRefreshView.onFooterRefreshComplete();
                    }
                    mPulltoDownState = false;
                }
                // Tree pages append, so page 2 follows page 1 in the same list.
                if (bean.getCode().equals(200)) {
                    _listData = new ArrayList<>();
                    _listData = GsonUtil.jsonToList(new Gson().toJson(bean.getTree()), TreeData.class);
                    mTreeList.addAll(_listData);
// 数据库  设置数据库查询状态
                    setSelectState(mTreeList);
                    //根据不同状态进行列表刷新
                    if (adapter == null) {
                        adapter = new InviteColleaguesAdapter(this, mTreeList, R.layout.cu_invite_colleagues_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (isShowSelectAll) {
                    headLayout.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                // The empty view appears only at the All level when nothing came back. Inside a
                // department, with two or more breadcrumb entries, an empty page leaves the view
                // hidden.
                if ((_listData != null && _listData.size() != 0) || mList.size() >= 2) {
                    searchResultsView.setVisibility(View.GONE);
                } else {
                    searchResultsView.setVisibility(View.VISIBLE);
                    searchResultsView.setInviteNowShow(false);
                }
                break;
            case CuUrls.CONTACT_MORE_FLAG://获取更多
                // Load-more responses carry user records instead of tree nodes, so they are parsed
                // again as ReMoreService.
                ReMoreService more = new Gson().fromJson(result.toString(), ReMoreService.class);

                if (mPulltoTopState) {
                    if (null != mOLPullToRefreshView) {
                        mOLPullToRefreshView.onHeaderRefreshComplete();
                    }
                    mPulltoTopState = false;
                }
                if (mPulltoDownState) {
                    if (null != mOLPullToRefreshView) {
                        mOLPullToRefreshView.onFooterRefreshComplete();
                    }
                    mPulltoDownState = false;
                }
                if (more.getCode() == 200) {
                    List<UsersBean> usersBeanList = GsonUtil.jsonToList(new Gson().toJson(more.getUsers()), UsersBean.class);
                    // _listData is reused as the buffer for the converted page. Each user record
                    // is copied field by field into a TreeData so that load-more rows match the
                    // tree rows' type. No check flag is set here; setSelectState applies stored
                    // flags next.
                    _listData.clear();
                    for (UsersBean item : usersBeanList) {
                        TreeData treeItem = new TreeData();
                        treeItem.setEmail(item.getEmail());
                        treeItem.setEncryption(item.getEncryption());
                        treeItem.setIp(item.getIp());
                        treeItem.setMobile(item.getMobile());
                        treeItem.setOrganization_code(item.getOrganization_code());
                        treeItem.setOrganization_name(item.getOrganization_name());
                        treeItem.setReal_name(item.getReal_name());
                        treeItem.setType(item.getType());
                        treeItem.setUsername(item.getUsername());
                        treeItem.setProtocol(item.getProtocol());
                        treeItem.setPosition_name(item.getPosition_name());
                        _listData.add(treeItem);
                    }

                    // Appended after the existing rows, so a search or tree list grows page by
                    // page.
                    mTreeList.addAll(_listData);
// 数据库  设置数据库查询状态
                    setSelectState(mTreeList);

                    //根据不同状态进行列表刷新
                    if (adapter == null) {
                        adapter = new InviteColleaguesAdapter(this, mTreeList, R.layout.cu_invite_colleagues_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (isShowSelectAll) {
                    headLayout.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg, int questType) {
        // Any failed request shows the same network error toast. Refresh indicators and pull flags
        // are left untouched.
        toast(getResources().getString(R.string.net_error_str));
    }

    @Override
    public void onLoading(long count, long current) {

    }

    /**
     * 根据数据库设置列表选中状态及是否显示全选
     *
     * @param treeDataList
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setSelectState(List<TreeData> treeDataList) {
        // Starts true and turns false as soon as any row has type 0, so the header appears only
        // for lists without such rows.
        isShowSelectAll = true;
        List<TreeData> listsql = (List<TreeData>) sql.GetAllData(db, TreeData.class);
        for (int i = 0; i < treeDataList.size(); i++) {
            if (treeDataList.get(i).getType() != null && treeDataList.get(i).getType().equals(0)) {
                isShowSelectAll = false;
            }
        }

        // Each stored row copies its check flag onto every list row with the same username, and
        // rows without a stored match keep their own flag. Example: rows u1, u2, u3 with stored u1
        // checked and u2 unchecked give u1 checked and u2 unchecked, while u3 keeps its flag.
        if (listsql != null && listsql.size() > 0) {
            for (int j = 0; j < listsql.size(); j++) {
                for (int i = 0; i < treeDataList.size(); i++) {
                    if (listsql.get(j).getUsername() != null && treeDataList.get(i).getUsername()!=null && listsql.get(j).getUsername().equals(treeDataList.get(i).getUsername())) {
                        treeDataList.get(i).setShowCheck(listsql.get(j).isShowCheck());
                    }
                    if (treeDataList.get(i).getType() != null && treeDataList.get(i).getType().equals(0)) {
                        isShowSelectAll = false;
                    }
                }
            }
        }

        // The header icon reads checked only if every row is checked, which includes the case of
        // an empty list.
        Boolean isTreeDataCheck = true;
        for (TreeData data : treeDataList) {
            if (!data.isShowCheck()) {
                isTreeDataCheck = false;
                break;
            }
        }
        if (isTreeDataCheck) {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_check));
        } else {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInviteNow() {
        // Stores the typed email as one checked row of type 1 directly in the table, bypassing
        // itemSaveList, so the finish item returns it. Clearing the field afterwards fires
        // onTextChanged, which reloads the tree.
        List<TreeData> list = new ArrayList<>();
        TreeData data = new TreeData();
        data.setEmail(mSearchEt.getText().toString().trim());
        data.setType(1);
        data.setShowCheck(true);
        list.add(data);
        sql.SavaData(db, list);
        mSearchEt.setText("");
        toast(getResources().getString(R.string.successful_invitation_str));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. The old adapter's default selection is
        // turned off, stored flags are reapplied, and a new adapter over mTreeList replaces the
        // old one.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (adapter != null)
                adapter.setDefaultSelect(false);
            if (isSelectAll) {
                selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_check));
            } else {
                selectAllImg.setImageDrawable(getDrawable(R.mipmap.cu_listview_sel_nor));
            }

            // setSelectState sets the header icon again from the rows' flags, so its result
            // replaces the icon set just above.
            setSelectState(mTreeList);
            adapter = new InviteColleaguesAdapter(InviteColleaguesActivity.this, mTreeList, R.layout.cu_invite_colleagues_item_layout);
            adapter.setmItemEvent(InviteColleaguesActivity.this);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
