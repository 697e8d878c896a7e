package cn.cu.cloud.anylink.base;

/**
 * 列表项的视图持有者（imp.AdapterEvent 的参数类型）。
 */
public class ViewHolder {
}
