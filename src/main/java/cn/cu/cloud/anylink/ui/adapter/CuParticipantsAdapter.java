/*
 * Fills a grid with one short tile per participant, plus one trailing tile for adding people. Each
 * tile shows either a two-character name on a colored background or an image. An entry whose real
 * name is exactly "min" becomes an image tile that calls onMinUser, and the extra last position is
 * an image tile that calls onAddUser. Both callbacks go to the UserItemEvent set through
 * setUserItemEvent.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.bean.TreeData;

import java.util.ArrayList;
import java.util.List;

public class CuParticipantsAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams params;

    /**
     * The constructor replaces this with the caller's list and keeps that reference.
     */
    private List<TreeData> mTreeDataList = new ArrayList<TreeData>();
    private UserItemEvent userItemEvent;

    class ItemViewTag {
        protected TextView mNameTv;
        protected ImageView mAddImg;

        public ItemViewTag(TextView name, ImageView img) {
            this.mNameTv = name;
            this.mAddImg = img;
        }
    }

    public CuParticipantsAdapter(Context context, List<TreeData> contacts) {
        this.mTreeDataList = contacts;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.params.gravity = Gravity.CENTER;
    }

    /**
     * One more than the list size; the last position is the add tile and has no entry behind it.
     */
    public int getCount() {
        return mTreeDataList.size() + 1;
    }

    public Object getItem(int position) {
        return mTreeDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // 为每一个view都绑定一个对象
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cu_participating_gridview_item, null);
            viewTag = new ItemViewTag(convertView.findViewById(R.id.cu_participating_gridview_name),
                    convertView.findViewById(R.id.cu_participating_gridview_img));
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Positions below the list size are participants; the only other position is the trailing
        // add tile.
        if (position < mTreeDataList.size()) {
            // Both views are reset first, because a reused tile may have been an image tile
            // before.
            viewTag.mNameTv.setVisibility(View.VISIBLE);
            viewTag.mAddImg.setVisibility(View.GONE);
            // Checked before the name rules, so an entry named exactly "min" is never shown as
            // text.
            if (mTreeDataList.get(position).getReal_name()!=null&&mTreeDataList.get(position).getReal_name().equals("min")) {
                viewTag.mNameTv.setVisibility(View.GONE);
                viewTag.mAddImg.setVisibility(View.VISIBLE);
                viewTag.mAddImg.setBackground(mContext.getResources().getDrawable(R.mipmap.cu_user_min));
                viewTag.mAddImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The receiver is read at tap time, so setUserItemEvent must be called
                        // before image tiles are tapped.
                        getUserItemEvent().onMinUser();
                    }
                });
            }else if (mTreeDataList.get(position).getReal_name()!=null&&!mTreeDataList.get(position).getReal_name().equals("")) {
                // Keeps the last two characters of a longer real name, so "abcde" shows "de"; a
                // name of one or two characters is shown whole. Named people get the yellow
                // background.
                if (mTreeDataList.get(position).getReal_name().length() > 2 ) {
                    viewTag.mNameTv.setText(mTreeDataList.get(position).getReal_name().substring(mTreeDataList.get(position).getReal_name().length() - 2));
                } else {
                    viewTag.mNameTv.setText(mTreeDataList.get(position).getReal_name());
                }
                viewTag.mNameTv.setBackground(mContext.getResources().getDrawable(R.drawable.cu_personnel_yellow_bg));
            } else {
                if (mTreeDataList.get(position).getEmail()!=null&&!mTreeDataList.get(position).getEmail().equals("")) {
                    if (mTreeDataList.get(position).getEmail().length() > 2) {
                        viewTag.mNameTv.setText(mTreeDataList.get(position).getEmail().substring(0, 2));
                    } else {
                        viewTag.mNameTv.setText(mTreeDataList.get(position).getEmail());
                    }
                } else{
                    viewTag.mNameTv.setText("外部");
                }
                viewTag.mNameTv.setBackground(mContext.getResources().getDrawable(R.drawable.cu_personnel_blue_bg));
            }
        } else {
            // The trailing tile hides the text and shows the add image.
            viewTag.mNameTv.setVisibility(View.GONE);
            viewTag.mAddImg.setVisibility(View.VISIBLE);
            viewTag.mAddImg.setBackground(mContext.getResources().getDrawable(R.mipmap.cu_user_add));
            viewTag.mAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserItemEvent().onAddUser();
                }
            });
        }
        return convertView;
    }

    public interface UserItemEvent {
        void onAddUser();

        void onMinUser();
    }

    public UserItemEvent getUserItemEvent() {
        return userItemEvent;
    }

    public void setUserItemEvent(UserItemEvent userItemEvent) {
        this.userItemEvent = userItemEvent;
    }
}
