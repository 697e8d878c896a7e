/*
 * Binds TreeData entries to the rows of a list whose layout id is passed in, drawing each row by
 * its type: departments (0), two kinds of person entries (1 and 2) and mail groups (3). getView
 * inflates or reuses a row view, keeps its child views in a ViewHolder stored as the view tag, and
 * hands the holder and entry to convert. convert sets the label text and the department icon, and
 * installs a fresh click listener. Clicks go to the ItemEvent set through setmItemEvent.
 * Mail-group clicks first check the entry's size and permission flags and may show a short message
 * instead. The adapter keeps the caller's list reference, so changes to that list show after the
 * next rebind.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.content.Context;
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

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
    private List<TreeData> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutId;
    /**
     * Receiver for row clicks; it is read at click time, so it must be set before any row is
     * clicked, and replacing it affects rows already bound.
     */
    private ItemEvent mItemEvent;

    public interface ItemEvent {
        void onDepartmentClick(TreeData treeData);

        void showButtomDialog(TreeData treeData);

        void onGroupMail(TreeData treeData);
    }

    /**
     * Appends the organization and position, each only if non-null and non-empty, inside
     * parentheses, and returns the buffer's whole content, including anything appended before. For
     * example, organization "IT" and position "Dev" add "(IT/Dev)", organization alone adds
     * "(IT)", position alone adds "(Dev)", and neither adds nothing.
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
     * A null entry, a null type, or a type other than 0 to 3, matches no branch and leaves the row
     * as it is.
     */
    public void convert(final ViewHolder holder, final TreeData treeData, int pos) {
        if (treeData != null && treeData.getType() != null) {
            // The switch unboxes the type, which is checked above.
            switch (treeData.getType()) {
                //部门
                case 0:
                    // With a null organization name, neither the text nor the icon is set here, so
                    // both stay as the row view had them.
                    if (treeData.getOrganization_name() != null) {
                        holder.cu_invite_organization_name.setText(treeData.getOrganization_name());
                        holder.cu_invite_colleagues_department_img.setVisibility(View.VISIBLE);
                    }
                    // A new listener is set on every bind, so a reused row view always reports the
                    // entry it now shows.
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getmItemEvent().onDepartmentClick(treeData);
                        }
                    });
                    break;
                case 1:
                    StringBuffer treeStringBuffer_1 = new StringBuffer();
                    // A real name gives "name (info)". For example, real name "Li" with
                    // organization "IT" shows "Li (IT)", and with no organization or position it
                    // shows "Li " with a trailing space. Without a real name the username takes
                    // its place; if both are missing, the text is not set.
                    if (treeData.getReal_name() != null && !treeData.getReal_name().equals("")) {
                        treeStringBuffer_1.append(treeData.getReal_name());
                        treeStringBuffer_1.append(" ");
                        appendItemInfo(treeData, treeStringBuffer_1);
                        holder.cu_invite_organization_name.setText(treeStringBuffer_1.toString());
                    } else {
                        if (treeData.getUsername() != null) {
                            appendItemInfo(treeData, treeStringBuffer_1);
                            holder.cu_invite_organization_name.setText(treeData.getUsername() + " " + treeStringBuffer_1.toString());
                        }
                    }
                    holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getmItemEvent().showButtomDialog(treeData);
                        }
                    });
                    break;
                case 2:
                    // Unlike type 1, only null is checked here, so an empty real name is shown as
                    // is, and no organization or position is added.
                    if (treeData.getReal_name() != null) {
                        holder.cu_invite_organization_name.setText(treeData.getReal_name());
                        holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                    } else {
                        if (treeData.getUsername() != null) {
                            holder.cu_invite_organization_name.setText(treeData.getUsername());
                            holder.cu_invite_colleagues_department_img.setVisibility(View.INVISIBLE);
                        }
                    }
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getmItemEvent().showButtomDialog(treeData);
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
                    holder.cu_invite_colleagues_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The size limit is checked before permission. A group failing both
                            // shows only the size message, and only a group passing both reaches
                            // onGroupMail. The checks apply only when both flags are set.
                            boolean flagsSet = treeData.isToo_many() != null && treeData.isLimited() != null;
                            if (flagsSet && treeData.isToo_many()) {
                                Toast.makeText(mContext, "该邮件群组人数超出限制，无法发送邮件", Toast.LENGTH_SHORT).show();
                            } else if (flagsSet && treeData.isLimited()) {
                                Toast.makeText(mContext, "您没有权限向该邮件群组发送邮件", Toast.LENGTH_SHORT).show();
                            } else {
                                getmItemEvent().onGroupMail(treeData);
                            }
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Holds the child views found once when a row is inflated, so rebinding a reused view needs no
     * lookups.
     */
    class ViewHolder {
        TextView cu_invite_organization_name;
        ImageView cu_invite_colleagues_department_img;
        LinearLayout cu_invite_colleagues_item_layout;
        TextView cu_invite_blank;
    }

    /**
     * The context is used to inflate rows and to show the mail-group messages; the layout must
     * contain the three view ids looked up in getView.
     */
    public ContactsAdapter(Context context, List<TreeData> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to the list.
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
            // Inflated without a parent; the list attaches the view once getView returns it.
            view = mInflater.inflate(mLayoutId, null);

            holder.cu_invite_colleagues_department_img = view.findViewById(R.id.cu_invite_colleagues_department_img);
            holder.cu_invite_organization_name = view.findViewById(R.id.cu_invite_organization_name);
            holder.cu_invite_colleagues_item_layout = view.findViewById(R.id.cu_invite_colleagues_item_layout);
            view.setTag(holder);
        } else {
            // A reused view already carries the ViewHolder stored when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        // Unlike getItem, this reads the list directly and relies on getCount to keep position
        // within the list size.
        convert(holder, mDatas.get(position), position);
        return view;
    }

    public ItemEvent getmItemEvent() {
        return mItemEvent;
    }

    public void setmItemEvent(ItemEvent mItemEvent) {
        this.mItemEvent = mItemEvent;
    }
}
