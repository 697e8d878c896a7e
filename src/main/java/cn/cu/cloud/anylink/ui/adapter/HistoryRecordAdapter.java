/*
 * Lists join-history entries in the stock two-line list item, number on top and name below, and
 * paints one chosen row with a highlight colour; the chosen index is set from outside and shows on
 * the next getView.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cu.cloud.anylink.bean.HistoryRecordBean;

import java.util.List;

/**
 * 入会历史记录列表：每行显示会议号和主题，选中的一行高亮
 */
public class HistoryRecordAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xFFD6E6FA;

    private List<HistoryRecordBean> mList;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int mSelectItem = -1;

    public HistoryRecordAdapter(Context context, List<HistoryRecordBean> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; the caller must refresh the list, for example with
     * notifyDataSetChanged, before rows repaint.
     */
    public void setSelectItem(int selectItem) {
        this.mSelectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        HistoryRecordBean bean = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getNum());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getName());
        // A recycled view may still carry an old highlight, so every row sets its background,
        // transparent when not selected.
        convertView.setBackgroundColor(position == mSelectItem ? SELECTED_COLOR : Color.TRANSPARENT);
        return convertView;
    }
}
