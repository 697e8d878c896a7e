/*
 * Lists the participants saved in the local SQLite table of TreeData rows and lets the user tick
 * entries to remove. onCreate loads every row, clears its check flag and shows the rows through
 * InviteColleaguesAdapter. The adapter's callbacks copy check changes into itemSaveList. The
 * toolbar finish action rewrites the table from itemSaveList, reads back all rows still flagged,
 * and returns them to the caller under the "participant" extra with RESULT_OK.
 */
package cn.cu.cloud.anylink.ui.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.base.BaseActivity;
import cn.cu.cloud.anylink.bean.InviteColleaguesTitleItem;
import cn.cu.cloud.anylink.bean.TreeData;
import cn.cu.cloud.anylink.ui.adapter.InviteColleaguesAdapter;
import cn.cu.cloud.anylink.utils.SQLiteUtils;
import cn.cu.cloud.anylink.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 参与的同事
 */

public class ParticipatingColleaguesActivity extends BaseActivity implements View.OnClickListener,  InviteColleaguesAdapter.ItemEvent {

    private ListView mListView;
    private List<InviteColleaguesTitleItem> mList;
    private InviteColleaguesAdapter adapter;
    private int mColor;
    private List<TreeData> mTreeList = new ArrayList<>();
    /**
     * Holds the same TreeData objects as dbList, because addAll copies references. The finish
     * action reads check state from here.
     */
    ArrayList< TreeData> itemSaveList = new ArrayList<>();
    /**
     * The helper and the writable database are opened in onCreate and used by the finish action.
     * Both are null before onCreate runs.
     */
    private SQLiteUtils sql;
    private SQLiteDatabase db;
    private List<TreeData> dbList;


    @Override
    public void onSelectAll(boolean checked, List<TreeData> list) {

    }

    @Override
    public void onDepartmentClick(TreeData treeData) {
        mTreeList.clear();
    }

    @Override
    public void onUserClick(TreeData treeData) {
        // Matches by exact, case-sensitive username, so every saved entry with that name takes the
        // clicked entry's check state. Entries with a null username are skipped.
        for(int i=0; i<itemSaveList.size(); i++){
            if(itemSaveList.get(i)!=null &&  itemSaveList.get(i).getUsername()!=null && itemSaveList.get(i).getUsername().equals(treeData.getUsername())){
                itemSaveList.get(i).setShowCheck(treeData.isShowCheck());
            }
        }
    }

    @Override
    public void onGroupMail(TreeData treeData) {
        // Same username sync as onUserClick.
        for(int i=0; i<itemSaveList.size(); i++){
            if(itemSaveList.get(i)!=null &&  itemSaveList.get(i).getUsername()!=null && itemSaveList.get(i).getUsername().equals(treeData.getUsername())){
                itemSaveList.get(i).setShowCheck(treeData.isShowCheck());
            }
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    class HandlerMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.action_finsh:
                    // Each saved row is deleted by username and again by email, both ignoring
                    // case. An unticked row goes back in with its flag forced to true. After the
                    // loop, every remaining row the screen knew about is flagged, e.g. of three
                    // rows with one ticked, two are re-inserted.
                    for(TreeData treeData : itemSaveList){

                        //选中的删除，未选中的删除后重新插入
                        if(treeData.isShowCheck()){
                            sql.DeleteByWhere(db,TreeData.class,"username = '"+escapeSql(treeData.getUsername())+"' COLLATE NOCASE");
                            sql.DeleteByWhere(db,TreeData.class,"email = '"+escapeSql(treeData.getEmail())+"' COLLATE NOCASE");
                        }else{
                            sql.DeleteByWhere(db,TreeData.class,"username = '"+escapeSql(treeData.getUsername())+"' COLLATE NOCASE");
                            sql.DeleteByWhere(db,TreeData.class,"email = '"+escapeSql(treeData.getEmail())+"' COLLATE NOCASE");
                            List<TreeData>  jdUsersList = new ArrayList<>();
                            treeData.setShowCheck(true);
                            jdUsersList.add(treeData);
                            sql.SavaData(db, jdUsersList);
                        }
                    }

                    List<TreeData>  jdUsersList = new ArrayList<>();
                    // Reads the table back after the rewrite and keeps only flagged rows. A null
                    // or empty table yields an empty result list.
                    dbList = (List) sql.GetAllData(db,TreeData.class);
                    if(dbList!=null && dbList.size()>0){
                        for (int i = 0; i < dbList.size(); i++) {
                            if(dbList.get(i).isShowCheck()){
                                jdUsersList.add(dbList.get(i));
                            }
                        }
                    }

                    Intent  intent =new Intent();
                    Bundle  bundle = new Bundle();
                    bundle.putSerializable("participant", (Serializable) jdUsersList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.cu_participating_colleagues_layout);
        setToolBar(R.id.handler_tb);
        setToolBarMenuOnclick(new HandlerMenuClickListener());
        setBackArrow();
        // mColor holds whatever setStatusBar has assigned by this point, or 0 if it has not run.
        setToolBarColor(mColor);
        StatusBarUtil.setColor(this, mColor,0);

        mListView = this.findViewById(R.id.cu_invite_colleagues_listview);
        mList = new ArrayList<>();
        sql = SQLiteUtils.getInstance(this);
        db = sql.getWritableDatabase();
        //取出数据
        dbList = (List) sql.GetAllData(db,TreeData.class);

        // With a null or empty table the adapter is never created, so the list stays blank.
        if(dbList!=null&&dbList.size()>0){
            for(TreeData treeData :dbList){
                // Every row starts unticked, so only rows the user ticks on this screen are
                // removed on finish.
                treeData.setShowCheck(false);
            }
            itemSaveList.addAll(dbList);
            if(adapter==null){
                adapter = new InviteColleaguesAdapter(this,dbList ,R.layout.cu_invite_colleagues_item_layout);
                adapter.setmItemEvent(this);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                adapter.notifyDataSetChanged();
            }
            adapter.setDefaultSelect(false);
        }



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cu_toolbar_del_menu, menu);
        //设置MenuItem的title内容
        MenuItem item = menu.findItem(R.id.action_finsh);
        SpannableString spanString = new SpannableString(item.getTitle());
        // Colours the whole finish title, from index 0 to its length, with the top-bar text
        // colour.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jd_topbar_text_color)), 0, spanString.length(), 0);
        item.setTitle(spanString);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    protected void setStatusBar() {
        //设置状态栏
        mColor = getResources().getColor(R.color.jd_topbar_color);
        StatusBarUtil.setColor(this, mColor);
    }


}
