/*
 * Adapts a list of MettingSpinnerBean items to a Spinner, showing each item's name in the
 * platform's stock one-line layouts; the closed spinner and its drop-down share one binding path
 * that differs only in the layout inflated.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cu.cloud.anylink.bean.MettingSpinnerBean;

import java.util.ArrayList;

/**
 * 下拉菜单（时长、重复、类型），每项显示 MettingSpinnerBean 的名称
 */
public class CUSpinnerAdapter extends BaseAdapter {
    private ArrayList<MettingSpinnerBean> mList;
    private LayoutInflater mInflater;

    public CUSpinnerAdapter(Context context, ArrayList<MettingSpinnerBean> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows its row only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses convertView when given, else inflates layoutId; the cast to TextView holds because
     * both stock layouts have a TextView as their root.
     */
    private View bindView(int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
