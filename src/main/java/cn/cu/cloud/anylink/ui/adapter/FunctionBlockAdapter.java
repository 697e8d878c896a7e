/*
 * Supplies a fixed grid of three tiles, each showing one icon chosen by its position, with getItem
 * and getItemId returning the position itself.
 */
package cn.cu.cloud.anylink.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cu.cloud.anylink.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能模块适配器
 */
public class FunctionBlockAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Its length sets getCount, so an icon added here also needs its own branch in getView, which
     * sets backgrounds only for positions 0 to 2.
     */
    private int[] mFunctionIco = {R.mipmap.instant_meetings_ico, R.mipmap.reservation_meetings_ico, R.mipmap.join_meetings_ico};
    private String[] mFunctionStr = {"即时会议", "预约会议", "加入会议"};

    public FunctionBlockAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 图标
        List<Map<String, Object>> meetingList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mFunctionIco.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imageItem", mFunctionIco[i]);
            map.put("textItem", mFunctionStr[i]);
            meetingList.add(map);
        }

    }

    public int getCount() {
        return mFunctionIco.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ViewHolder holder;
        if (convertView == null) {
            // Each tile view is inflated once and its image view is cached in the tag, so reused
            // views skip the lookup.
            convertView = mInflater.inflate(
                    R.layout.cu_function_block_item, null);
            holder = new ViewHolder();
            holder.blockImage = convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // 设置图片
        if (position == 0) {
            holder.blockImage.setBackgroundResource(R.mipmap.instant_meetings_ico);
        }
        if (position == 1) {
            holder.blockImage.setBackgroundResource(R.mipmap.reservation_meetings_ico);
        }

        if (position == 2) {
            holder.blockImage.setBackgroundResource(R.mipmap.join_meetings_ico);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView blockImage;
    }
}
