/*
 * Shows a selectable list of TreeData entries: departments (type 0), two kinds of person entries
 * (1 and 2) and mail groups (3). Selection is the showCheck flag on each entry, not state held by
 * the adapter, so it survives view reuse and is seen by whoever holds the same list. Tapping a
 * person or an allowed group flips that flag, redraws the check icon through refreshView, rebinds
 * the list and reports to the ItemEvent; tapping a department only reports. isSelectAll and
 * setDefaultSelect set the flag on every non-department entry at once, but only isSelectAll skips
 * restricted groups and reports the change.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;

import java.util.ArrayList;
import java.util.List;

public class InviteColleaguesAdapter extends BaseAdapter {
    private List<TreeData> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutId;
    /**
     * Read at each click and in isSelectAll, so it must be set before either runs.
     */
    private ItemEvent mItemEvent;

    public interface ItemEvent {
        void onDepartmentClick(TreeData treeData);

        void onUserClick(TreeData treeData);

        /**
         * Receives the new state and the entries whose flag was just set to it.
         */
        void onSelectAll(boolean checked, List<TreeData> treeDatas);

        void onGroupMail(TreeData treeData);
    }

    /**
     * Appends "(organization/position)", "(organization)" or "(position)", skipping null or empty
     * parts, and returns the buffer's whole content. For example, position "PM" alone adds "(PM)".
     */
    public String appendItemInfo(TreeData contacts, StringBuffer stringBuffer) {
        if (contacts.getOrganization_name() != null && !contacts.getOrganization_name().equals("")) {
            stringBuffer.append("(");
            stringBuffer.append(contacts.getOrganization_name());
            if (contacts.getPosition_name() != null && !contacts.getPosition_name().equals("")) {
                stringBuffer.append("/");
                stringBuffer.append(contacts.getPosition_name());
                stringBuffer.append(")");
            } else {
                stringBuffer.append(")");
            }
        } else {
            if (contacts.getPosition_name() != null && !contacts.getPosition_name().equals("")) {
                stringBuffer.append("(");
                stringBuffer.append(contacts.getPosition_name());
                stringBuffer.append(")");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * After the switch, refreshView runs on every bind so the check icon matches this entry's
     * showCheck and not the previous row's. Null entries and null types are skipped, as in
     * isSelectAll.
     */
    public void convert(final ViewHolder holder, final TreeData treeData, int pos) {
        if (treeData != null && treeData.getType() != null) {
            switch (treeData.getType()) {
                //部门
                case 0:
                    if (treeData.getOrganization_name() != null) {
                        holder.cu_invite_organization_name.setText(treeData.getOrganization_name());
                    }
                    // Departments are not selectable, so the check icon is hidden; refreshView
                    // still sets its image after the switch.
                    holder.cu_invite_colleagues_department_img.setVisibility(View.VISIBLE);
                    holder.cu_invite_colleagues_item_select_img.setVisibility(View.INVISIBLE);
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The department's flag is not changed here; the click only rebinds
                            // and passes the entry on.
                            refreshView(holder, treeData, pos);
                            notifyDataSetChanged();
                            getmItemEvent().onDepartmentClick(treeData);
                        }
                    });

                    break;
                case 1:
                    holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                    holder.cu_invite_colleagues_item_select_img.setVisibility(View.VISIBLE);
                    StringBuffer treeStringBuffer_1 = new StringBuffer();
                    // Falls back from real name plus info, to username plus info, to the email
                    // alone; if all three are missing, the text is not set.
                    if (treeData.getReal_name() != null && !treeData.getReal_name().equals("")) {
                        treeStringBuffer_1.append(treeData.getReal_name());
                        treeStringBuffer_1.append(" ");
                        appendItemInfo(treeData, treeStringBuffer_1);
                        holder.cu_invite_organization_name.setText(treeStringBuffer_1.toString());
                    } else {
                        if (treeData.getUsername() != null) {
                            appendItemInfo(treeData, treeStringBuffer_1);
                            holder.cu_invite_organization_name.setText(treeData.getUsername() + " " + treeStringBuffer_1.toString());
                        } else {
                            if (treeData.getEmail() != null) {
                                holder.cu_invite_organization_name.setText(treeData.getEmail());
                            }
                        }
                    }

                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag flips before refreshView so the icon shows the new state,
                            // and the callback then sees the entry already updated.
                            treeData.setShowCheck(!treeData.isShowCheck());
                            refreshView(holder, treeData, pos);
                            notifyDataSetChanged();
                            getmItemEvent().onUserClick(treeData);
                        }
                    });

                    break;
                case 2:
                    StringBuffer treeStringBuffer = new StringBuffer();
                    // Builds "realname(username)", so "Wang" and "wang01" give "Wang(wang01)".
                    // With only one of them, that one is shown; with neither, the text is set to
                    // empty.
                    if (treeData.getReal_name() != null) {
                        treeStringBuffer.append(treeData.getReal_name());
                        if (treeData.getUsername() != null) {
                            treeStringBuffer.append("(");
                            treeStringBuffer.append(treeData.getUsername());
                            treeStringBuffer.append(")");
                        }
                    } else {
                        if (treeData.getUsername() != null) {
                            treeStringBuffer.append(treeData.getUsername());
                        }
                    }
                    holder.cu_invite_organization_name.setText(treeStringBuffer.toString());
                    holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                    holder.cu_invite_colleagues_item_select_img.setVisibility(View.VISIBLE);
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            treeData.setShowCheck(!treeData.isShowCheck());
                            refreshView(holder, treeData, pos);
                            notifyDataSetChanged();
                            getmItemEvent().onUserClick(treeData);
                        }
                    });
                    break;
                //邮箱群组
                case 3:
                    // Only the email is shown for a group; a null email leaves the text as the row
                    // had it.
                    if (treeData.getEmail() != null) {
                        holder.cu_invite_organization_name.setText(treeData.getEmail());
                    }
                    holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                    holder.cu_invite_colleagues_item_select_img.setVisibility(View.VISIBLE);
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A group over the size limit, or one without permission, is never
                            // toggled. Only a group passing both checks changes selection. As in
                            // isSelectAll, the checks apply only when both flags are set.
                            boolean flagsSet = treeData.isToo_many() != null && treeData.isLimited() != null;
                            if (flagsSet && treeData.isToo_many()) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.group_out_str), Toast.LENGTH_SHORT).show();
                            } else if (flagsSet && treeData.isLimited()) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.not_have_permission_str), Toast.LENGTH_SHORT).show();
                            } else {
                                treeData.setShowCheck(!treeData.isShowCheck());
                                refreshView(holder, treeData, pos);
                                notifyDataSetChanged();
                                getmItemEvent().onGroupMail(treeData);
                            }
                        }
                    });
                    break;
            }
            refreshView(holder, treeData, pos);
        }
    }

    /**
     * Picks the checked or unchecked image from the entry's showCheck flag;
     * Context.getDrawable(int) is available only from API level 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void refreshView(ViewHolder holder, TreeData treeData, int pos) {
        if (treeData.isShowCheck()) {
            holder.cu_invite_colleagues_item_select_img.setImageDrawable(mContext.getDrawable(R.mipmap.cu_listview_sel_check));
        } else {
            holder.cu_invite_colleagues_item_select_img.setImageDrawable(mContext.getDrawable(R.mipmap.cu_listview_sel_nor));
        }
    }

    /**
     * Caches the child views found once per inflated row, so reused rows skip lookups.
     */
    class ViewHolder {
        TextView cu_invite_organization_name;
        ImageView cu_invite_colleagues_department_img;
        ImageView cu_invite_colleagues_item_select_img;
        LinearLayout cu_invite_colleagues_item_layout;
        TextView cu_invite_blank;
    }

    public InviteColleaguesAdapter(Context context, List<TreeData> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; other positions go straight to the list.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mLayoutId, null);

            holder.cu_invite_colleagues_department_img = view.findViewById(R.id.cu_invite_colleagues_department_img);
            holder.cu_invite_organization_name = view.findViewById(R.id.cu_invite_organization_name);
            holder.cu_invite_blank = view.findViewById(R.id.cu_invite_blank);
            // The layout passed to the constructor must also contain the select icon that
            // refreshView draws into.
            holder.cu_invite_colleagues_item_select_img = view.findViewById(R.id.cu_invite_colleagues_item_select_img);
            holder.cu_invite_colleagues_item_layout = view.findViewById(R.id.cu_invite_colleagues_item_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position comes from getCount, which keeps it within the list size.
        convert(holder, mDatas.get(position), position);
        return view;
    }

    /**
     * Sets showCheck to isCheck on every entry except nulls, untyped entries and departments, then
     * rebinds and calls onSelectAll with just those entries.
     */
    public void isSelectAll(boolean isCheck) {
        if (isCheck) {
            List<TreeData> treeDatas = new ArrayList<>();
            for (TreeData treeData : mDatas) {
                if (treeData != null && treeData.getType() != null && !treeData.getType().equals(0)) {
                    // A mail group is skipped only when both flags are non-null and at least one
                    // is true; it keeps its old flag, and a message is shown once per skipped
                    // group. For example, a department, a user and a limited group select only the
                    // user, show one message and report a list of one.
                    if (treeData.isLimited()!=null && treeData.isToo_many()!=null){
                        if (treeData.getType().equals(3) && (treeData.isLimited() || treeData.isToo_many())) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.failed_to_select_all), Toast.LENGTH_SHORT).show();
                            continue;
                        }
                    }
                    treeData.setShowCheck(isCheck);
                    treeDatas.add(treeData);
                }
            }
            notifyDataSetChanged();
            getmItemEvent().onSelectAll(isCheck, treeDatas);
        } else {
            // Clearing has no restriction checks, so restricted groups are unchecked and reported
            // too.
            List<TreeData> treeDatas = new ArrayList<>();
            for (TreeData treeData : mDatas) {
                if (treeData != null && treeData.getType() != null && !treeData.getType().equals(0)) {
                    treeData.setShowCheck(isCheck);
                    treeDatas.add(treeData);
                }
            }
            notifyDataSetChanged();
            getmItemEvent().onSelectAll(isCheck, treeDatas);
        }
    }

    /**
     * Sets the same flags as isSelectAll, but without the mail-group checks, messages or
     * onSelectAll callback, so restricted groups are checked as well. The two branches differ only
     * in the value written.
     */
    public void setDefaultSelect(boolean isCheck) {
        if (isCheck) {
            for (TreeData treeData : mDatas) {
                if (treeData != null && treeData.getType() != null && !treeData.getType().equals(0)) {
                    treeData.setShowCheck(isCheck);
                }
            }
            notifyDataSetChanged();

        } else {
            for (TreeData treeData : mDatas) {
                if (treeData != null && treeData.getType() != null && !treeData.getType().equals(0)) {
                    treeData.setShowCheck(isCheck);
                }
            }
            notifyDataSetChanged();

        }
    }

    public ItemEvent getmItemEvent() {
        return mItemEvent;
    }

    public void setmItemEvent(ItemEvent mItemEvent) {
        this.mItemEvent = mItemEvent;
    }
}
