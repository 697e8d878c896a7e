/*
 * Lets the user find people, groups and room devices and invite them into the meeting that is
 * running now. The user either browses an organization tree one level at a time, with a
 * breadcrumb, or searches by keyword, and then invites a listed entry by email, phone dial-out or
 * device call. Each request goes through the shared WNHttpEngine with this activity as its
 * listener, and onSuccess branches on the request flag. Tree, query and load-more responses all
 * fill the one mTreeList shown by a single ContactsAdapter, while mCurrentPage, mOrgCode and
 * mHasNext carry the paging state from the first request to each footer pull. Calls and device
 * invites register this activity with the Zoom SDK, and it relays their status changes as
 * broadcasts.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import cn.cu.cloud.anylink.bean.MeetingInviteForm;
import cn.cu.cloud.anylink.bean.ReMoreService;
import cn.cu.cloud.anylink.bean.ReTreeService;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.bean.UsersBean;
import cn.cu.cloud.anylink.handler.RequestHandler;
import cn.cu.cloud.anylink.net.WNHttpEngine;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;
import cn.cu.cloud.anylink.ui.adapter.ContactsAdapter;
import cn.cu.cloud.anylink.utils.DialogUtils;
import cn.cu.cloud.anylink.utils.GsonUtil;
import cn.cu.cloud.anylink.utils.LogUtils;
import cn.cu.cloud.anylink.utils.PreferencesUtils;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;
import cn.cu.cloud.anylink.utils.VerificationUtils;
import cn.cu.cloud.anylink.view.OLPullToRefreshView;
import cn.cu.cloud.anylink.view.SearchResultsView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import us.zoom.sdk.DialOutStatusListener;
import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.InviteRoomSystemListener;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.RoomSystemDevice;
import us.zoom.sdk.ZoomSDK;

/**
 * Plays several listener roles at once: the adapter's ItemEvent and the bottom dialog's
 * PushDialogEvent start invites, the engine's INetTasksListener receives every response, and the
 * SDK listeners receive call status.
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener,
        INetTasksListener, OLPullToRefreshView.OnHeaderRefreshListener,
        OLPullToRefreshView.OnFooterRefreshListener, SearchResultsView.OnBackView,
        TextWatcher, ContactsAdapter.ItemEvent, DialOutStatusListener,
        InviteRoomSystemListener, DialogUtils.PushDialogEvent {
    /**
     * Rows asked for per page; the same size goes with every tree, query and load-more request.
     */
    private int mPageSize = 15;
    /**
     * Page numbers start at 1. A new search, a department tap or a breadcrumb tap resets this, and
     * only onFooterRefresh raises it.
     */
    private int mCurrentPage = 1;
    private ListView mListView;
    private ContactsAdapter adapter;
    private EditText mSearchEt;
    private SearchResultsView searchResultsView;
    private LinearLayout cu_contacts_search_introduce_layout;
    /**
     * The list given to the adapter. The code clears and refills this same instance and then calls
     * notifyDataSetChanged, instead of building a new adapter.
     */
    private List<TreeData> mTreeList = new ArrayList<TreeData>();
    private LinearLayout mTitleLinerlayout;
    /**
     * Breadcrumb TextViews, stored so that index i belongs to entry i of mList.
     */
    private Stack<View> mStack;
    /**
     * Breadcrumb entries, root first. onSuccess checks its size to decide whether an empty result
     * shows the not-found view.
     */
    private List<InviteColleaguesTitleItem> mList;
    private OLPullToRefreshView mOLPullToRefreshView = null;
    /**
     * When true, the next tree, query or load-more response ends the header refresh animation and
     * resets the flag.
     */
    private boolean mPulltoTopState = false;
    /**
     * Set by onFooterRefresh. The matching response ends the footer animation and resets it.
     */
    private boolean mPulltoDownState = false;
    private int mCurrentQuestType = 0;
    // tree：0，query (等查询)：1 more：4

    private String mOrgCode = "";
    /**
     * Copied from each response's hasNext when present. onFooterRefresh sets it to false before
     * asking for the next page, so a second pull before the reply does not request the same page
     * again.
     */
    private Boolean mHasNext = false;
    private Boolean allselect = false;
    /**
     * Filled in setStatusBar; onCreate then applies it to the toolbar and the status bar.
     */
    private int mColor;
    /**
     * Rows parsed from the last list response. The empty-result checks after each case read it, so
     * a response with a code other than 200 leaves the previous value in place.
     */
    private List<TreeData> netData;
    private SQLiteUtils sql;
    private SQLiteDatabase db;
    private TextView cu_contacts_copylink_tv;
    /**
     * True while the prompt offers to invite an outside email address. The invite response uses it
     * to bring the introduction back.
     */
    private boolean isExternalEmailShow = false;
    private ImageView cu_contacts_clear_img;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK's services outlive this screen: the call listeners a voice call or a device
        // invite added go with it.
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        // Removal happens behind the same isInitialized check that guards each add.
        if (zoomSdk.isInitialized()) {
            zoomSdk.getMeetingService().removeDialOutListener(this);
            zoomSdk.getMeetingService().getInviteRoomSystemHelper().removeEventListener(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.cu_contacts_layout);
        this.setToolBar(R.id.handler_tb);
        this.setToolBarMenuOnclick(new HandlerMenuClickListener());
        // Sends a broadcast with only an action and no extras. onResume sends it again each time
        // the screen returns.
        Intent intent = new Intent();
        intent.setAction("com.jd.oa.App_BACKGROUND");
        this.sendBroadcast(intent);
        this.setBackArrow();
        // Uses the color that setStatusBar stored.
        this.setToolBarColor(this.mColor);
        StatusBarUtil.setColor(this, mColor, 0);
        cu_contacts_copylink_tv = findViewById(R.id.cu_contacts_copylink_tv);
        cu_contacts_copylink_tv.setOnClickListener(this);
        cu_contacts_copylink_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mSearchEt = findViewById(R.id.cu_invite_colleagues_search_et);
        mListView = findViewById(R.id.cu_invite_colleagues_listview);
        mTitleLinerlayout = findViewById(R.id.cu_invite_colleagues_title_linerlayout);
        mOLPullToRefreshView = findViewById(R.id.opportunities_olpulltorefreshviewss);
        cu_contacts_search_introduce_layout = findViewById(R.id.cu_contacts_search_introduce_layout);
        searchResultsView = findViewById(R.id.cu_invite_colleagues_search_results_view);
        searchResultsView.setOnBackView(this);
        cu_contacts_clear_img = findViewById(R.id.cu_contacts_clear_img);
        cu_contacts_clear_img.setOnClickListener(this);
        sql = SQLiteUtils.getInstance(this);
        db = sql.getWritableDatabase();
        // Pull listeners are set only if the layout holds the view. Later code still calls the
        // view without a null check.
        if (mOLPullToRefreshView != null) {
            mOLPullToRefreshView.setOnHeaderRefreshListener(this);
            mOLPullToRefreshView.setOnFooterRefreshListener(this);
        }
        mStack = new Stack<>();
        mList = new ArrayList<>();
        // The watcher only switches panels and the clear icon. A search runs only from the IME
        // search action below.
        mSearchEt.addTextChangedListener(this);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) (ContactsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    isExternalEmailShow = false;
                    // Every search starts with no breadcrumb. An empty one shows the introduction
                    // and sends nothing.
                    mList.clear();
                    setTitleView();
                    if (mSearchEt.getText().toString().trim().equals("")) {
                        cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
                        mOLPullToRefreshView.setVisibility(View.GONE);
                        return true;
                    }
                    if (VerificationUtils.checkEmail(mSearchEt.getText().toString().trim()) && !mSearchEt.getText().toString().trim().contains("@jd")) {
                        cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                        mOLPullToRefreshView.setVisibility(View.GONE);
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchResultsView.setPromptContentText(getResources().getString(R.string.cu_join_email));
                        searchResultsView.setInviteNowText(getResources().getString(R.string.cu_call_email));
                        searchResultsView.setInviteNowShow(true);
                        isExternalEmailShow = true;
                    } else {
                        // A new search always starts again from page 1, and load more pages it.
                        mCurrentPage = 1;
                        // Cleared so that later pages follow this search rather than a node
                        // browsed earlier.
                        mOrgCode = "";
                        queryKeywords(mSearchEt.getText().toString().trim(), mCurrentPage, mPageSize);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.setAction("com.jd.oa.App_BACKGROUND");
        this.sendBroadcast(intent);
    }

    /**
     * Returns false, so toolbar menu clicks are never consumed here.
     */
    class HandlerMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Override of the BaseActivity status-bar hook. It stores the color that onCreate reuses.
        mColor = getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(this, mColor);
    }

    /**
     * orgNodeCode:节点的CODE；
     * currentPage:当前页
     * pageSize:页面最大条数
     * type:2
     */
    private void getTree(String orgNodeCode, int currentPage, int pageSize, int type) {
        // Does not clear mTreeList, because the tree response appends. Each caller clears the list
        // first when it loads page 1. The listener is set just before posting so the TREE_FLAG
        // reply reaches onSuccess. A posting exception is only printed, and the list stays as it
        // is.
        mCurrentQuestType = 0;
        List<NameValuePair> list = RequestHandler.getHandlerInstance().getTree(orgNodeCode, currentPage, pageSize, type);
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            WNHttpEngine.InstanceNetEngine().postRequest(list, CuUrls.TREE_FLAG, "https://api.conference.example/conf/api/v3/tree");
            LogUtils.e("MYTAG", "url:https://api.conference.example/conf/api/v3/tree");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryKeywords(String queryText, int currentPage, int pageSize) {
        // Clears the rows at once, before the reply arrives. The query reply then replaces the
        // list instead of appending to it. The type sent is always 2.
        mCurrentQuestType = 1;
        mTreeList.clear();
        //查询
        List<NameValuePair> list = RequestHandler.getHandlerInstance().queryKeywords(queryText, currentPage, pageSize, 2);
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            WNHttpEngine.InstanceNetEngine().postRequest(list, CuUrls.QUERY_KEYWORD_FLAG, "https://api.conference.example/conf/api/v3/query");
            LogUtils.e("MYTAG", "url:https://api.conference.example/conf/api/v3/query");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSuccess(Object result, int requestType) {
        LogUtils.e("MYTAG", result.toString());
        // On an unparseable body the method only shows a toast and returns. Pull flags and
        // animations are left as they are.
        if (GsonUtil.isBadJson(result.toString())) {
            toast(getResources().getString(R.string.net_error_str));
            return;
        }
        // Each response is first read as ReTreeService, including invite and load-more replies, to
        // pick up hasNext and allSelect. A field that is absent keeps the value it had.
        ReTreeService treeService = new Gson().fromJson(result.toString(), ReTreeService.class);
        if (treeService != null) {
            if (treeService.getHasNext() != null) {
                mHasNext = treeService.getHasNext();
            }
        }
        if (treeService != null) {
            if (treeService.getAllSelect() != null) {
                allselect = treeService.getAllSelect();
            }
        }
        switch (requestType) {
            // Ends any pull animation whatever the code. On 200 the page is appended, so page 2
            // follows page 1 in the list.
            case CuUrls.TREE_FLAG:
                if (mPulltoTopState) {
                    if (mOLPullToRefreshView != null) {
                        mOLPullToRefreshView.onHeaderRefreshComplete();
                    }
                    mPulltoTopState = false;
                }
                if (mPulltoDownState) {
                    if (mOLPullToRefreshView != null) {
                        mOLPullToRefreshView.onFooterRefreshComplete();
                    }
                    mPulltoDownState = false;
                }
                // getCode() is compared as an Integer through equals, so a missing code ends here
                // with an exception rather than a false result.
                if (treeService.getCode().equals(200)) {
                    netData = new ArrayList<TreeData>();
                    // Turns the tree field into typed TreeData by writing it back to JSON and
                    // reading it as a list.
                    netData = GsonUtil.jsonToList(new Gson().toJson(treeService.getTree()), TreeData.class);
                    mTreeList.addAll(netData);
                    // The adapter is created on the first successful list response and bound to
                    // mTreeList. Later responses only notify it.
                    if (adapter == null) {
                        adapter = new ContactsAdapter(ContactsActivity.this, mTreeList, R.layout.cu_contacts_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // An empty page shows the not-found view without the invite button only at the
                // top, when the breadcrumb has 0 or 1 entries. A search clears the breadcrumb to 0
                // entries, so the view shows. With two entries, an empty department just leaves
                // the list blank.
                if (netData == null || netData.size() == 0) {
                    if (mList.size() < 2) {
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchResultsView.setInviteNowShow(false);
                    } else {
                        searchResultsView.setVisibility(View.GONE);
                    }
                } else {
                    searchResultsView.setVisibility(View.GONE);
                }
                break;
            // Unlike the tree case, the pull animations end only on code 200. The rows replace the
            // current list instead of being added.
            case CuUrls.QUERY_KEYWORD_FLAG:
                if (treeService.getCode().equals(200)) {
                    if (mPulltoTopState) {
                        if (mOLPullToRefreshView != null) {
                            mOLPullToRefreshView.onHeaderRefreshComplete();
                        }
                        mPulltoTopState = false;
                    }
                    if (mPulltoDownState) {
                        if (mOLPullToRefreshView != null) {
                            mOLPullToRefreshView.onFooterRefreshComplete();
                        }
                        mPulltoDownState = false;
                    }
                    if (mTreeList != null) {
                        mTreeList.clear();
                    }
                    netData = GsonUtil.jsonToList(new Gson().toJson(treeService.getTree()), TreeData.class);
                    mTreeList.addAll(netData);
                    if (adapter == null) {
                        adapter = new ContactsAdapter(ContactsActivity.this, mTreeList, R.layout.cu_contacts_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (netData == null || netData.isEmpty()) {
                    // When checkMobile or checkPhone accepts the search text, the not-found prompt
                    // offers a phone call through onInviteNow. Any other text gets the plain
                    // not-found message with no button.
                    if (VerificationUtils.checkMobile(mSearchEt.getText().toString().trim()) || VerificationUtils.checkPhone(mSearchEt.getText().toString().trim())) {
                        searchResultsView.setVisibility(View.VISIBLE);
                        cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                        searchResultsView.setInviteNowText(getResources().getString(R.string.cu_call_pstn));
                        searchResultsView.setPromptContentText(getResources().getString(R.string.cu_phone_not_find));
                        searchResultsView.setInviteNowShow(true);
                    } else {
                        searchResultsView.setVisibility(View.VISIBLE);
                        cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                        searchResultsView.setInviteNowShow(false);
                        searchResultsView.setPromptContentText(getResources().getString(R.string.cu_invite_colleagues_no_find_msg));
                    }
                } else {
                    searchResultsView.setVisibility(View.GONE);
                    cu_contacts_search_introduce_layout.setVisibility(View.GONE);
                    // Shows the list again, which an empty search and a cleared field had hidden.
                    mOLPullToRefreshView.setVisibility(View.VISIBLE);
                }
                break;

            case CuUrls.MEETING_INVITE_FLAG:
                // Here the code is unboxed with ==. Any code other than 200 shows the server's
                // message as a toast.
                if (treeService.getCode() == 200) {
                    toast(getResources().getString(R.string.sent_successfully));
                }else {
                    toast(treeService.getMsg());
                }
                // The outside-email prompt gives way to the introduction whether or not the invite
                // succeeded.
                if (isExternalEmailShow) {
                    cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
                    searchResultsView.setVisibility(View.GONE);
                }
                isExternalEmailShow = false;
                break;
            case CuUrls.CONTACT_MORE_FLAG:
                // The same body is read again as ReMoreService, because load-more replies carry
                // users instead of tree.
                ReMoreService reMoreService = new Gson().fromJson(result.toString(), ReMoreService.class);
                if (mPulltoTopState) {
                    if (mOLPullToRefreshView != null) {
                        mOLPullToRefreshView.onHeaderRefreshComplete();
                    }
                    mPulltoTopState = false;
                }
                if (mPulltoDownState) {
                    if (mOLPullToRefreshView != null) {
                        mOLPullToRefreshView.onFooterRefreshComplete();
                    }
                    mPulltoDownState = false;
                }
                if (reMoreService.getCode() == 200) {
                    List<UsersBean> usersBeenList = GsonUtil.jsonToList(new Gson().toJson(reMoreService.getUsers()), UsersBean.class);
                    // Reuses netData from an earlier tree or query response and refills it in
                    // place with this page only. The eleven user fields are copied one by one into
                    // TreeData rows.
                    netData.clear();
                    for (UsersBean usersBean : usersBeenList) {
                        TreeData treeData = new TreeData();
                        treeData.setEmail(usersBean.getEmail());
                        treeData.setEncryption(usersBean.getEncryption());
                        treeData.setIp(usersBean.getIp());
                        treeData.setMobile(usersBean.getMobile());
                        treeData.setOrganization_code(usersBean.getOrganization_code());
                        treeData.setOrganization_name(usersBean.getOrganization_name());
                        treeData.setReal_name(usersBean.getReal_name());
                        treeData.setType(usersBean.getType());
                        treeData.setUsername(usersBean.getUsername());
                        treeData.setProtocol(usersBean.getProtocol());
                        treeData.setPosition_name(usersBean.getPosition_name());
                        netData.add(treeData);
                    }
                    // Appended after the rows already shown, so loaded pages pile up in order.
                    mTreeList.addAll(netData);
                    if (adapter == null) {
                        adapter = new ContactsAdapter(ContactsActivity.this, mTreeList, R.layout.cu_contacts_item_layout);
                        adapter.setmItemEvent(this);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Same empty-page rule as the tree case, judged on this page alone.
                if (netData == null || netData.size() == 0) {
                    if (mList.size() < 2) {
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchResultsView.setInviteNowShow(false);
                    } else {
                        searchResultsView.setVisibility(View.GONE);
                    }
                } else {
                    searchResultsView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg, int requestType) {
        // Only shows a toast. The list, the paging fields and the pull flags keep their values.
        toast(getResources().getString(R.string.net_error_str));
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus callOutRoomSystemStatus) {
        // Relays each device call status as a broadcast. Its PHONE_STATUS extra holds the status
        // enum as a Serializable.
        Intent it = new Intent("com.jd.callDeviceStatus");
        Bundle bundle = new Bundle();
        bundle.putSerializable("PHONE_STATUS", callOutRoomSystemStatus);
        it.putExtras(bundle);
        this.sendBroadcast(it);
    }

    @Override
    public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult pairingRoomSystemResult, long meetingNumber) {

    }

    @Override
    public void onLoading(long count, long current) {

    }

    @Override
    public void onDialOutStatusChanged(int status) {
        // Phone dial-out status goes out under its own action with an int PHONE_STATUS, so
        // receivers can tell it from device status.
        Intent it = new Intent("com.jd.callPstnStatus");
        Bundle bundle = new Bundle();
        bundle.putInt("PHONE_STATUS", status);
        it.putExtras(bundle);
        this.sendBroadcast(it);
    }

    @Override
    public void onHeaderRefresh(OLPullToRefreshView view) {
        // Pulling down ends the header animation at once and reloads nothing.
        mOLPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(OLPullToRefreshView view) {
        // For example, with mCurrentPage 1 and mHasNext true, page 2 is requested for mOrgCode and
        // the raw search text, which is not trimmed here. The animation ends now. mPulltoDownState
        // lets onSuccess end it again when the reply arrives.
        if (mHasNext) {
            mPulltoDownState = true;
            mHasNext = false;
            ++mCurrentPage;
            mOLPullToRefreshView.onFooterRefreshComplete();
            getMore(mOrgCode, mSearchEt.getText().toString(), mCurrentPage, mPageSize, 2);
        } else {
            mOLPullToRefreshView.onFooterRefreshComplete();
        }
    }

    // 加载下一页数据
    private void getMore(String orgCode, String keywords, int currentPage, int pageSize, int type) {
        // The reply comes back under CONTACT_MORE_FLAG and is appended in onSuccess.
        mCurrentQuestType = 4;
        List<NameValuePair> list = RequestHandler.getHandlerInstance().getMore(orgCode, keywords, currentPage, pageSize, type);
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            WNHttpEngine.InstanceNetEngine().postRequest(list, CuUrls.CONTACT_MORE_FLAG, "https://api.conference.example/conf/api/v3/more");
            LogUtils.e("MYTAG", "url:https://api.conference.example/conf/api/v3/more");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDepartmentClick(TreeData data) {
        // Resets paging and clears the rows. It then adds the node to the breadcrumb before
        // requesting it, so the breadcrumb updates before the data arrives.
        mCurrentPage = 1;
        mTreeList.clear();
        mOrgCode = data.getOrganization_code();
        setData(data.getOrganization_name(), data.getOrganization_code());
        getTree(data.getOrganization_code(), mCurrentPage, mPageSize, 2);
    }

    @Override
    public void onGroupMail(TreeData data) {
        // A group is invited the same way as one person, using the group's email.
        onEmailEvent(data);
    }

    /**
     * 显示底部提示框
     *
     * @param data
     */
    @Override
    public void showButtomDialog(TreeData data) {
        // This activity is passed as the dialog's event handler, so the choice made in the dialog
        // comes back here.
        DialogUtils.getInstance().buttomPushDialog(ContactsActivity.this, this, data);
    }

    /**
     * 语音呼叫
     *
     * @param data
     */
    @Override
    public void onPstnEvent(TreeData data) {
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        // Nothing happens while the SDK is not initialized, and in that case no call screen opens.
        if (!zoomSdk.isInitialized()) {
            return;
        }
        MeetingService meetingService = zoomSdk.getMeetingService();
        // Hides the full phone number of the dialed participant in the meeting.
        zoomSdk.getMeetingSettingsHelper().setHideFullPhoneNumber4PureCallinUser(true);
        // The listener is added before dialing so the first status change arrives. onDestroy
        // removes it.
        meetingService.addDialOutListener(this);
        // The stored mobile gets "0086" prepended. A mobile of "123" is dialed as "0086123", with
        // the contact's real name as display name.
        meetingService.dialOutUser("0086" + data.getMobile(), data.getReal_name(), false);
        startActivity(new Intent(this, CallContactsActivity.class).putExtra("real_name", data.getReal_name()));
    }

    /**
     * 发送邮件邀请
     *
     * @param data 被邀请人
     */
    @Override
    public void onEmailEvent(TreeData data) {
        // The toast appears before the SDK check, so it shows even when the method then returns
        // without sending.
        toast(getResources().getString(R.string.send_email_str));
        MeetingInviteForm meetingInviteForm = new MeetingInviteForm();
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        if (!zoomSdk.isInitialized()) {
            return;
        }
        MeetingService meetingService = zoomSdk.getMeetingService();
        // The invite carries the current meeting link and number, the inviter's name from
        // preferences, and one invitee.
        meetingInviteForm.setJoinUrl(meetingService.getCurrentMeetingUrl());//当前会议链接
        meetingInviteForm.setMeetingId("" + meetingService.getCurrentRtcMeetingNumber());//当前会议id
        meetingInviteForm.setReal_name(PreferencesUtils.getShareStringData("real_name"));
        ArrayList<MeetingInviteForm.InviteesBean> list = new ArrayList<>();
        MeetingInviteForm.InviteesBean inviteesBean = new MeetingInviteForm.InviteesBean();
        inviteesBean.setEmail(data.getEmail());
        inviteesBean.setUsername(data.getUsername());
        list.add(inviteesBean);
        meetingInviteForm.setInvitees(list);
        //邀请
        HttpEntity entity = RequestHandler.getHandlerInstance().meetingInvite(meetingInviteForm);
        WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
        try {
            // The reply arrives in onSuccess under MEETING_INVITE_FLAG.
            WNHttpEngine.InstanceNetEngine().postRequest(ContactsActivity.this, entity, CuUrls.MEETING_INVITE_FLAG, "https://api.conference.example/conf/api/v3/invite");
            LogUtils.e("MYTAG", "url:https://api.conference.example/conf/api/v3/tree");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备邀约
     *
     * @param data
     */
    @Override
    public void onDeviceEvent(TreeData data) {
        ZoomSDK zoomSdk = ZoomSDK.getInstance();
        if (!zoomSdk.isInitialized()) {
            return;
        }
        MeetingService meetingService = zoomSdk.getMeetingService();
        InviteRoomSystemHelper inviteRoomSystemHelper = meetingService.getInviteRoomSystemHelper();
        // The listener is added before calling out so status changes reach
        // onCallOutRoomSystemStatusChanged. onDestroy removes it.
        inviteRoomSystemHelper.addEventListener(this);
        RoomSystemDevice roomSystemDevice = new RoomSystemDevice();
        roomSystemDevice.setIp(data.getIp());
        // The device type is set only when the entry has a protocol; otherwise the device keeps
        // its default.
        if (data.getProtocol() != null) {
            roomSystemDevice.setDeviceType(data.getProtocol());
        }
        inviteRoomSystemHelper.callOutRoomSystem(roomSystemDevice);
        startActivity(new Intent(this, CallContactsActivity.class).putExtra("real_name", data.getReal_name()));
    }

    @Override
    public void onInviteNow() {
        // When judgeStrType returns "number", the trimmed search text is dialed. Any other result
        // sends the text as an outside email invite.
        if (judgeStrType(mSearchEt.getText().toString().trim()).equals("number")) {//拨打语音
            ZoomSDK zoomSdk = ZoomSDK.getInstance();
            if (!zoomSdk.isInitialized()) {
                return;
            }
            MeetingService meetingService = zoomSdk.getMeetingService();
            meetingService.addDialOutListener(this);
            // The search text serves as both the number and the display name, since no contact
            // matched it.
            meetingService.dialOutUser("0086" + mSearchEt.getText().toString().trim(), mSearchEt.getText().toString().trim(), false);
            startActivity(new Intent(this, CallContactsActivity.class).putExtra("real_name", mSearchEt.getText().toString().trim()));
            // After dialing, the introduction returns in place of the not-found prompt.
            cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
            searchResultsView.setVisibility(View.GONE);
        } else { //邀请给外部人员
            // Set before the request so that the invite reply restores the introduction.
            isExternalEmailShow = true;
            MeetingInviteForm meetingInviteForm = new MeetingInviteForm();
            ZoomSDK zoomSdk = ZoomSDK.getInstance();
            if (!zoomSdk.isInitialized()) {
                return;
            }
            MeetingService meetingService = zoomSdk.getMeetingService();
            meetingInviteForm.setJoinUrl(meetingService.getCurrentMeetingUrl());//当前会议链接
            meetingInviteForm.setMeetingId("" + meetingService.getCurrentRtcMeetingNumber());//当前会议id
            meetingInviteForm.setReal_name(PreferencesUtils.getShareStringData("real_name"));
            MeetingInviteForm.InviteesBean inviteesBean = new MeetingInviteForm.InviteesBean();
            ArrayList<MeetingInviteForm.InviteesBean> list = new ArrayList<>();
            inviteesBean.setEmail(mSearchEt.getText().toString().trim());
            // An outside invitee has no account, so the username is left empty.
            inviteesBean.setUsername("");
            list.add(inviteesBean);
            meetingInviteForm.setInvitees(list);
            HttpEntity entity = RequestHandler.getHandlerInstance().meetingInvite(meetingInviteForm);
            WNHttpEngine.InstanceNetEngine().setOnTasksListener(this);
            try {
                WNHttpEngine.InstanceNetEngine().postRequest(this, entity, CuUrls.MEETING_INVITE_FLAG, "https://api.conference.example/conf/api/v3/invite");
                LogUtils.e("MYTAG", "url:https://api.conference.example/conf/api/v3/invite");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cu_contacts_copylink_tv:
                // Toasts the current meeting link and copies it to the clipboard.
                MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                toast(meetingService.getCurrentMeetingUrl());
                ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(meetingService.getCurrentMeetingUrl());
                break;
            case R.id.cu_contacts_clear_img:
                // Clearing the text fires onTextChanged with length 0, which resets the panels and
                // hides this icon.
                mSearchEt.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.e("CharSequence:" + s.toString());
        LogUtils.e("s.toString().length():" + s.toString().length());
        // The length is checked before trimming, so text of only spaces keeps the clear icon.
        // Emptying the field shows the introduction and hides the list and the prompt.
        if (s.toString().length() == 0) {
            cu_contacts_search_introduce_layout.setVisibility(View.VISIBLE);
            mOLPullToRefreshView.setVisibility(View.GONE);
            searchResultsView.setVisibility(View.GONE);
            searchResultsView.setInviteNowShow(false);
            cu_contacts_clear_img.setVisibility(View.GONE);
        } else {
            cu_contacts_clear_img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 注释：向List中添加数据
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setData(String titleName, String titleCode) {
        InviteColleaguesTitleItem item = new InviteColleaguesTitleItem();
        // The root label is shown as it is; every deeper level gets a " > " prefix. "Sales"
        // becomes " > Sales".
        if (titleName.equals(getResources().getString(R.string.all_str))) {
            item.setTitleName(titleName);
        } else {
            item.setTitleName(" > " + titleName);
        }
        item.setTitleCode(titleCode);
        mList.add(item);
        setTitleView();
    }

    /**
     * 注释：点击添加项目（点击不同添加不同的项目）
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setTitleView() {
        // Rebuilds every breadcrumb view from mList on each call, inserting each TextView into
        // mStack at the same index.
        mTitleLinerlayout.removeAllViews();
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < mList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(params);
            textView.setText(mList.get(i).getTitleName());
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(15);
            // Copied into a final local so the click listener can capture the position.
            int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs from the last entry down, so removing by index never shifts an entry
                    // still to be visited. For example, with 3 entries and a tap on index 0,
                    // entries 2 and then 1 are dropped, and node 0 is reloaded.
                    for (int i = mList.size() - 1; i >= finalI; i--) {
                        if (i > finalI) {
                            mTitleLinerlayout.removeView(mStack.get(i));
                            mStack.remove(i);
                            mList.remove(i);
                        }
                        mTreeList.clear();
                    }
                    // Reloads the tapped node from page 1, and load more then pages it. mTreeList
                    // was cleared in the loop, so the tree response (type 0) fills it from empty.
                    mCurrentPage = 1;
                    mOrgCode = mList.get(finalI).getTitleCode();
                    getTree(mOrgCode, mCurrentPage, mPageSize, 2);
                }
            });
            mStack.add(i, textView);
            mTitleLinerlayout.addView(textView);
        }
    }
}
